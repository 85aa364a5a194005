/*
 * Adds to PGWResponse a single extra callback that receives a PaymentUpdateResponse.
 */
package com.talneto.pgw_sdk_android.forpublic.merchantdet;

import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;
import com.talneto.pgw_sdk_android.forpublic.PGWResponse;

public interface PaymentResponse extends PGWResponse {

    void onPaymentUpdate(PaymentUpdateResponse paymentUpdateResponse);
}
