/*
 * Holds the amount, description, type and reference of a push payment, all as strings fixed at
 * construction. Because the amount is text, its format is whatever the caller passes, such as
 * "100" or "100.00".
 */
package com.talneto.pgw_sdk_android.api.eazzyPush;

import com.google.gson.annotations.Expose;

public class Transaction {

    @Expose
    private String amount;
    @Expose
    private String description;
    @Expose
    private String type;
    @Expose
    private String reference;

    public Transaction(String amount, String description, String type, String reference) {
        this.amount = amount;
        this.description = description;
        this.type = type;
        this.reference = reference;
    }
}
