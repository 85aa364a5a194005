/*
 * Wraps the one Simple object of a 3-D Secure authentication redirect in a check response. Gson
 * can fill it through the no-argument constructor, or a caller can use the one-argument
 * constructor.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse;

public class AuthenticationRedirect {

    private Simple simple;

    /**
     * No args constructor for use in serialization
     * 
     */
    public AuthenticationRedirect() {
    }

    public AuthenticationRedirect(Simple simple) {
        super();
        this.simple = simple;
    }

    public Simple getSimple() {
        return simple;
    }

    public void setSimple(Simple simple) {
        this.simple = simple;
    }

}
