/*
 * Carries one responseUrl; with no getter, the field is reachable only through reflection.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request;

public class AuthenticationRedirect {

    private String responseUrl;

    public AuthenticationRedirect() {
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }
}
