/*
 * 3-D Secure identification data mapped with Gson, made of an authentication redirect that wraps
 * the Simple HTML body, a summary status and an xid. Each sits under a JSON key equal to its field
 * name and is marked @Expose.
 */
package com.talneto.pgw_sdk_android.api.cardQuery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class _3DsecureID {

    /**
     * This is the cardQuery AuthenticationRedirect in the same package, not the Process3dResponse
     * class with the same simple name.
     */
    @SerializedName("authenticationRedirect")
    @Expose
    private AuthenticationRedirect authenticationRedirect;
    @SerializedName("summaryStatus")
    @Expose
    private String summaryStatus;
    @SerializedName("xid")
    @Expose
    private String xid;

    public AuthenticationRedirect getAuthenticationRedirect() {
        return authenticationRedirect;
    }

    public void setAuthenticationRedirect(AuthenticationRedirect authenticationRedirect) {
        this.authenticationRedirect = authenticationRedirect;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

}
