/*
 * Four independent, optional contact strings for the payer. Nothing checks the email or phone
 * format, and each field stays null until its setter runs.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class Customer {

    private String email;
    private String firstName;
    private String lastName;
    private String mobilePhone;

    public Customer() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
