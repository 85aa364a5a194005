/*
 * Builds the body of a push payment request from one Customer and one Transaction. Both fields
 * carry @Expose, so Gson writes them even when it is set to write only exposed fields.
 */
package com.talneto.pgw_sdk_android.api.eazzyPush;

import com.google.gson.annotations.Expose;

public class EazzyPushPayments {

    @Expose
    private Customer customer;
    @Expose
    private Transaction transaction;

    public EazzyPushPayments(Customer customer, Transaction transaction) {
        this.customer = customer;
        this.transaction = transaction;
    }
}
