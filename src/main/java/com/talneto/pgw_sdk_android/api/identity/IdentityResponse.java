/*
 * Carries the token endpoint's reply as decoded by Gson; identity uses only the access token,
 * which it hands to the builder of the token-bearing API services.
 */
package com.talneto.pgw_sdk_android.api.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentityResponse {
    @Expose
    private String token_type;
    @Expose
    private long issued_at;
    @Expose
    private long expires_in;
    /**
     * Despite the blank line after it, this annotation still applies to access_token below, which
     * Gson reads from the JSON key "payment-token" rather than from its field name.
     */
    @Expose

    @SerializedName("payment-token")
    private String access_token;

    /**
     * Read from the JSON key "notification-secret"; fields without SerializedName, such as
     * token_type and issued_at, are matched by their exact field names.
     */
    @Expose
    @SerializedName("notification-secret")
    private String notification_secret;

    public IdentityResponse() {
    }

    public IdentityResponse(String token_type, long issued_at, long expires_in, String access_token, String notification_secret) {
        this.token_type = token_type;
        this.issued_at = issued_at;
        this.expires_in = expires_in;
        this.access_token = access_token;
        this.notification_secret = notification_secret;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public long getIssued_at() {
        return issued_at;
    }

    public void setIssued_at(long issued_at) {
        this.issued_at = issued_at;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNotification_secret() {
        return notification_secret;
    }

    public void setNotification_secret(String notification_secret) {
        this.notification_secret = notification_secret;
    }

}
