/*
 * Holds the payer's mobile number and country code for a push payment request. Both are fixed at
 * construction, because the class declares no getters or setters.
 */
package com.talneto.pgw_sdk_android.api.eazzyPush;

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
