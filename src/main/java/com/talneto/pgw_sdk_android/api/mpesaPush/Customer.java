/*
 * Customer part of a push payment body, which Gson writes as mobileNumber and countryCode beside
 * the transaction.
 */
package com.talneto.pgw_sdk_android.api.mpesaPush;

import com.google.gson.annotations.Expose;

public class Customer {

    @Expose
    private String mobileNumber;

    @Expose
    private String countryCode;

    public Customer(String mobileNumber, String countryCode) {
        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
    }
}
