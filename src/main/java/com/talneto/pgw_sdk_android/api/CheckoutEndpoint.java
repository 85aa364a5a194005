/*
 * Holds one backend URL and returns it, throwing IllegalStateException while none is set.
 */
package com.talneto.pgw_sdk_android.api;

/**
 * A backend endpoint (URL).
 */
public class CheckoutEndpoint {

    private final String BASE_URL = "https://api-test.payments.example/";

    private String url;

    public CheckoutEndpoint() {
    }

    /**
     * A null url fails here at the read, so callers never receive null.
     */
    public String getUrl() {
        if (url == null) {
            throw new IllegalStateException("Illegal URL.");
        }
        return url;
    }

    public String getName() {
        return null;
    }
}
