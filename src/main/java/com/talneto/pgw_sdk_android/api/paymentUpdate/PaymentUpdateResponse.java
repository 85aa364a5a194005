/*
 * Five reply strings with getters only. paid is a string rather than a boolean, and each value is
 * null unless filled from a reply.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

public class PaymentUpdateResponse {
    private String status;
    private String paid;
    private String transactionId;
    private String transId;
    private String description;

    public PaymentUpdateResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getPaid() {
        return paid;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransId() {
        return transId;
    }

    public String getDescription() {
        return description;
    }
}
