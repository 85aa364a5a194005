/*
 * Holds a payment query result for one order: order reference, transaction id, amount, status,
 * date and narration, all as strings. Amount and date therefore stay exactly as received and are
 * never parsed here. Gson can use the empty constructor, and the full constructor takes the values
 * in field order.
 */
package com.talneto.pgw_sdk_android.forpublic;

import com.google.gson.annotations.Expose;

public class PaymentQueryResp {

    @Expose
    private String orderRef;
    @Expose
    private String transactionId;
    /**
     * Callers that need a number must parse this string themselves.
     */
    @Expose
    private String amount;
    @Expose
    private String status;
    @Expose
    private String date;
    @Expose
    private String narration;

    public PaymentQueryResp(){}

    public PaymentQueryResp(String orderRef, String transactionId, String amount, String status, String date,
                            String narration) {
        this.orderRef = orderRef;
        this.transactionId = transactionId;
        this.amount = amount;
        this.status = status;
        this.date = date;
        this.narration = narration;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getNarration() {
        return narration;
    }
}
