/*
 * Read-only pair of a customer name and customer id, used as the customer part of a bill creation
 * request.
 */
package com.talneto.pgw_sdk_android.api.billCreation;

public class BillCustomer {
    private String name;

    private String customerid;

    public BillCustomer(String name, String customerid) {
        this.name = name;
        this.customerid = customerid;
    }

    public String getName() {
        return name;
    }

    public String getCustomerid() {
        return customerid;
    }
}
