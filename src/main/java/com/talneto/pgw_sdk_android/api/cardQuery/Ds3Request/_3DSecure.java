/*
 * Mutable holder for the authentication redirect of a 3-D Secure request. It is set through the
 * constructor or the setter, and the no-argument constructor leaves it null.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request;

public class _3DSecure {

    private AuthenticationRedirect authenticationRedirect;

    public _3DSecure() {
    }

    public _3DSecure(AuthenticationRedirect authenticationRedirect) {
        this.authenticationRedirect = authenticationRedirect;
    }

    public AuthenticationRedirect getAuthenticationRedirect() {
        return authenticationRedirect;
    }

    public void setAuthenticationRedirect(AuthenticationRedirect authenticationRedirect) {
        this.authenticationRedirect = authenticationRedirect;
    }

}
