/*
 * Callback that receives a BillQueryResp, or an error through PGWResponse.onError.
 */
package com.talneto.pgw_sdk_android.forpublic;

public interface PGWBillQueryResponse extends  PGWResponse{
    void onBillQuery(BillQueryResp billQueryResp);
}
