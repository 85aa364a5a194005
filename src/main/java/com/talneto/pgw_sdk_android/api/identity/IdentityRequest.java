/*
 * Holds the username and password sent to the token endpoint; the grant type is a class-wide
 * constant "password", shared by every request and read through a static getter.
 */
package com.talneto.pgw_sdk_android.api.identity;

public class IdentityRequest {
    public IdentityRequest() {
    }

    private String username;
    private String password;
    private static final String grant_type = "password";

    public static String getGrant_type() {
        return grant_type;
    }

    public IdentityRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }
}
