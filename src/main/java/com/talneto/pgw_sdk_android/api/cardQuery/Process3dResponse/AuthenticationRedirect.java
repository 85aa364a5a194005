/*
 * Response-side link between a _3DSecure result and its Simple object, which carries the HTML body
 * content.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse;

public class AuthenticationRedirect {

    private Simple simple;

    public AuthenticationRedirect() {
    }

    public AuthenticationRedirect(Simple simple) {
        this.simple = simple;
    }

    public Simple getSimple() {
        return simple;
    }

    public void setSimple(Simple simple) {
        this.simple = simple;
    }

}
