/*
 * Transaction part of a push payment body; amount is sent as a string while businessNumber is a
 * number, and the constructor takes businessNumber before reference.
 */
package com.talneto.pgw_sdk_android.api.mpesaPush;

import com.google.gson.annotations.Expose;

public class Transaction {


    @Expose
    private String amount;

    @Expose
    private String description;

    @Expose
    private String reference;

    @Expose
    private long businessNumber;

    public Transaction(String amount, String description, long businessNumber, String reference) {
        this.amount = amount;
        this.description = description;
        this.businessNumber = businessNumber;
        this.reference = reference;
    }
}
