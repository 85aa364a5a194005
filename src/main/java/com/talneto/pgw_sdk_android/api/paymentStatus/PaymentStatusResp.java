/*
 * Holds a payment status reply: a transaction reference, a status and a message. Gson can fill the
 * @Expose fields through the empty constructor, the other constructor sets all three, and the
 * getters only read them.
 */
package com.talneto.pgw_sdk_android.api.paymentStatus;

import com.google.gson.annotations.Expose;

public class PaymentStatusResp {

    @Expose
    private String transactionRef;
    @Expose
    private String status;
    @Expose
    private String message;

    public PaymentStatusResp(){}

    public PaymentStatusResp(String transactionRef, String status, String message){
        this.transactionRef = transactionRef;
        this.message = message;
        this.status = status;
    }

    public String getTransactionRef() {
        return transactionRef;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
