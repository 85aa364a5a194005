/*
 * Bundles the credentials and codes given to PgwSdk.getSDK, which keeps the outlet code statically
 * and hands the whole object to the merchant authorisation call. The values are set once by the
 * constructor, and getAPIKEY returns apiKey.
 */
package com.talneto.pgw_sdk_android.forpublic.auth;

public class AuthData {

    private String username;
    private String password;
    private String merchantCode;
    private String outletCode;
    private String apiKey;

    public AuthData(String username, String password, String merchantCode, String outletCode, String apiKey) {
        this.username = username;
        this.password = password;
        this.merchantCode = merchantCode;
        this.outletCode = outletCode;
        this.apiKey = apiKey;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getOutletCode() {
        return outletCode;
    }

    public String getAPIKEY() {
        return apiKey;
    }
}
