/*
 * Shared error callback that the bill, payment query and order-created interfaces extend.
 */
package com.talneto.pgw_sdk_android.forpublic;

public interface PGWResponse {
    void onError(ErrorResponse errorResponse);
}
