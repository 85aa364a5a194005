/*
 * Immutable pair of an int code and a message, both fixed at construction; the message is whatever
 * the caller passed, null included.
 */
package com.talneto.pgw_sdk_android.forpublic;

/**
 * Handed to the app's onError with the failure's code and message.
 */
public class ErrorResponse {

    private final int code;
    private final String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
