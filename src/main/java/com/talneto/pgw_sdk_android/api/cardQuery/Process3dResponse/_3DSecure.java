/*
 * 3-D Secure result inside a GatewayResponse, made of a summary status string and an
 * authentication redirect that leads to the HTML body content.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse;

public class _3DSecure {

    /**
     * Kept as a raw string; no status values are defined or checked here, so callers compare it
     * themselves.
     */
    private String summaryStatus;
    private AuthenticationRedirect authenticationRedirect;

    public _3DSecure() {
    }

    public _3DSecure(String summaryStatus, AuthenticationRedirect authenticationRedirect) {
        this.summaryStatus = summaryStatus;
        this.authenticationRedirect = authenticationRedirect;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public AuthenticationRedirect getAuthenticationRedirect() {
        return authenticationRedirect;
    }

    public void setAuthenticationRedirect(AuthenticationRedirect authenticationRedirect) {
        this.authenticationRedirect = authenticationRedirect;
    }

}
