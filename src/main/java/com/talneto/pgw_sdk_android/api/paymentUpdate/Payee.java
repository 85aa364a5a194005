/*
 * Four strings fixed in the constructor, with no getters. All share the type String, so the
 * compiler does not check the argument order.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

public class Payee {
    private String name;
    private String account;
    private String bankCode;
    private String branchCode;


    public Payee(String name, String account, String bankCode, String branchCode) {
        this.name = name;
        this.account = account;
        this.bankCode = bankCode;
        this.branchCode = branchCode;
    }
}
