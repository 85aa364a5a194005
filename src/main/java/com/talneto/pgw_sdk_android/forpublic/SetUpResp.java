/*
 * Result of PgwSdk.getSDK: either a connected PgwSdk instance or an error.
 */
package com.talneto.pgw_sdk_android.forpublic;

public interface SetUpResp{
    void onConnected(PgwSdk pgwSdk);
    void onError(ErrorResponse errorResponse);
}
