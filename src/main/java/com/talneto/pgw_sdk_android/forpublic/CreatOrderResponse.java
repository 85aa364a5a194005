/*
 * Callback that adds onOrderCreated to the onError inherited from PGWResponse.
 */
package com.talneto.pgw_sdk_android.forpublic;

import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;

public interface CreatOrderResponse extends  PGWResponse{
    void onOrderCreated(OrderResponse orderResponse);
}
