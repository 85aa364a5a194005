/*
 * Header name constants; interface fields are implicitly public, static and final.
 */
package com.talneto.pgw_sdk_android.api.network;

public interface NetworkUtils {

    /**
     * header keys
     */
    String CONTENT_TYPE_HEADER = "Content-Type";
    String AUTHORIZATION_HEADER = "Authorization";
}
