/*
 * Holds the 3-D Secure part of a check response: the authentication redirect, the enrollment value
 * and the xid, each kept exactly as Gson reads it. The redirect reaches its HTML body content
 * through AuthenticationRedirect and then Simple.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse;

public class _3DSecure {

    private AuthenticationRedirect authenticationRedirect;
    /**
     * veResEnrolled is kept as text, not a boolean, so any value the gateway sends passes through
     * unchanged and callers must compare strings.
     */
    private String veResEnrolled;
    private String xid;

    /**
     * No args constructor for use in serialization
     * 
     */
    public _3DSecure() {
    }

    public _3DSecure(AuthenticationRedirect authenticationRedirect, String veResEnrolled, String xid) {
        super();
        this.authenticationRedirect = authenticationRedirect;
        this.veResEnrolled = veResEnrolled;
        this.xid = xid;
    }

    public AuthenticationRedirect getAuthenticationRedirect() {
        return authenticationRedirect;
    }

    public void setAuthenticationRedirect(AuthenticationRedirect authenticationRedirect) {
        this.authenticationRedirect = authenticationRedirect;
    }

    public String getVeResEnrolled() {
        return veResEnrolled;
    }

    public void setVeResEnrolled(String veResEnrolled) {
        this.veResEnrolled = veResEnrolled;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

}
