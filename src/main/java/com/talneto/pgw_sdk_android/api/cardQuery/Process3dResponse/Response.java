/*
 * Holds the PaRes string; the capitalised field name makes the default JSON key "PaRes", unlike
 * "paRes" in the request.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse;

public class Response {

    private String PaRes;

    public String getPaRes() {
        return PaRes;
    }

    public void setPaRes(String paRes) {
        PaRes = paRes;
    }
}
