/*
 * Holds the reply to a push payment: the transaction reference, result code and status, plus the
 * code, error and message fields. Each field is marked @Expose and is read back through getters
 * only, since there are no setters. The class has no no-argument constructor, so Gson creates the
 * object without running the constructor and then fills the fields directly.
 */
package com.talneto.pgw_sdk_android.api.eazzyPush;

import com.google.gson.annotations.Expose;

public class EazzyPushPaymentsResponse {

    @Expose
    private String transactionRef;
    @Expose
    private String resultCode;
    @Expose
    private String status;
    @Expose
    private String code;
    @Expose
    private String error;
    @Expose
    private String message;

    public EazzyPushPaymentsResponse(String transactionRef, String resultCode, String status, String code, String error, String message) {
        this.transactionRef = transactionRef;
        this.resultCode = resultCode;
        this.status = status;
        this.code = code;
        this.error = error;
        this.message = message;
    }

    public String gettransactionRef() { return transactionRef; }
    public String getresultCode() { return resultCode; }
    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getError() { return error; }
    public String getMessage() { return message; }
}
