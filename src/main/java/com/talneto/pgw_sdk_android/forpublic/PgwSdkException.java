/*
 * A checked exception, so callers must catch or declare it; getCode() returns the int given to the
 * constructor unchanged.
 */
package com.talneto.pgw_sdk_android.forpublic;

/**
 * A failed SDK call: the message and the HTTP status (or 500 for an I/O failure).
 */
public class PgwSdkException extends Exception {

    private final int code;

    public PgwSdkException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
