/*
 * Seven optional address strings, each set on its own with no checks; fields left unset stay null.
 * With only setters, the caller builds the object step by step, and afterwards its values can be
 * reached only through reflection.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

/**
 * Also the billing address: Process3dRequest.Address extends it.
 */
public class Address {

    private String city;
    private String company;
    private String country;
    private String postcodeZip;
    private String stateProvince;
    private String street;
    private String street2;

    public Address() {
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostcodeZip(String postcodeZip) {
        this.postcodeZip = postcodeZip;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }
}
