/*
 * Holds a bill query result: bill reference, amount, name, bill status, customer and document
 * references, payment method and an overall status. There is no no-argument constructor, so Gson,
 * if it builds this class, must allocate it without running a constructor, and absent fields keep
 * their defaults.
 */
package com.talneto.pgw_sdk_android.forpublic;

import com.google.gson.annotations.Expose;

public class BillQueryResp {
    @Expose
    private String billRef;
    /**
     * amount is a double here, unlike the String amount in PaymentQueryResp, so a missing value
     * reads as 0.0 rather than null.
     */
    @Expose
    private double amount;
    @Expose
    private String billName;
    @Expose
    private String billStatus;
    @Expose
    private String customerRef;
    @Expose
    private String documentRef;
    @Expose
    private String paymentMethod;
    @Expose
    private String status;

    public BillQueryResp(String billRef, double amount, String billName, String billStatus, String customerRef,
                         String documentRef, String paymentMethod, String status) {
        this.billRef = billRef;
        this.amount = amount;
        this.billName = billName;
        this.billStatus = billStatus;
        this.customerRef = customerRef;
        this.documentRef = documentRef;
        this.paymentMethod = paymentMethod;
        this.status = status;
    }

    public String getBillRef() {
        return billRef;
    }

    public double getAmount() {
        return amount;
    }

    public String getBillName() {
        return billName;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getCustomerRef() {
        return customerRef;
    }

    public String getDocumentRef() {
        return documentRef;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getStatus() {
        return status;
    }
}
