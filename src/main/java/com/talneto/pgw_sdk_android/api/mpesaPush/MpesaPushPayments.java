/*
 * Top-level push payment body that nests a Customer and a Transaction under the keys "customer"
 * and "transaction".
 */
package com.talneto.pgw_sdk_android.api.mpesaPush;

import com.google.gson.annotations.Expose;

public class MpesaPushPayments {

    @Expose
    private Customer customer;

    @Expose
    private Transaction transaction;

    public MpesaPushPayments(Customer customer, Transaction transaction) {
        this.customer = customer;
        this.transaction = transaction;
    }
}
