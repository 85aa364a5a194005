/*
 * Four optional strings for a payment update's address, set one at a time. With no getters, they
 * are reachable only through reflection.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

public class Address {
    private String city;
    private String country;
    private String postalCode;
    private String state;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }
}
