/*
 * Holds the single paRes string sent inside a Process3dRequest; by field name it maps to the JSON
 * key "paRes".
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest;

public class _3DSecure {

    private String paRes;

    public _3DSecure() {
    }

    public _3DSecure(String paRes) {
        this.paRes = paRes;
    }

    public String getPaRes() {
        return paRes;
    }

    public void setPaRes(String paRes) {
        this.paRes = paRes;
    }

}
