/*
 * Immutable JSON body for the merchant authorisation call; all three fields are final and set only
 * through the constructor, which takes username, then key, then service.
 */
package com.talneto.pgw_sdk_android.api.merchantAuth;

import com.google.gson.annotations.Expose;

public class MerchantAuthRequest {

    @Expose
    private final String username;

    @Expose
    private final String key;

    @Expose
    private final String service;

    public MerchantAuthRequest(String username, String key, String service) {
        this.key = key;
        this.username = username;
        this.service = service;
    }

    public String getUsername() {
        return username;
    }

    public String getKey() {
        return key;
    }

    public String getService() {
        return service;
    }
}
