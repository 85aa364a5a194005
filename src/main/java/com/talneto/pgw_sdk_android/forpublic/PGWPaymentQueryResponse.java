/*
 * Callback that receives a PaymentQueryResp, or an error through PGWResponse.onError.
 */
package com.talneto.pgw_sdk_android.forpublic;

public interface PGWPaymentQueryResponse extends PGWResponse {
    void onPaymentQuery(PaymentQueryResp paymentQueryResp);
}
