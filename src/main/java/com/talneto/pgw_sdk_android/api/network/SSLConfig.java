/*
 * Passing null managers and a null random source to init makes the JSSE provider use its defaults;
 * each call builds a new context.
 */
package com.talneto.pgw_sdk_android.api.network;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * A TLS context with the platform's default key and trust managers.
 */
public class SSLConfig {

    public static SSLContext getOpenSSLContext() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context;
    }
}
