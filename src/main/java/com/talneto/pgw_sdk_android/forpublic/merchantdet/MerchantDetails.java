/*
 * Holds one merchant's identity, credentials, address, 3-D Secure setting and payment channels,
 * set through the full constructor and read back through getters. getBundle copies the string
 * fields into an Android Bundle under fixed upper-case keys, so any reader of that Bundle must use
 * the same key strings.
 */
package com.talneto.pgw_sdk_android.forpublic.merchantdet;

import android.os.Bundle;

public class MerchantDetails {

    private String merchantName;
    private String merchantCode;
    private String merchantStatus;
    private String merchant;
    private String merchantPassword;
    private  String cityName;
    private String enforce3ds;
    private String postalZipCode;
    private String street;

    public String merchantNumber;
    public String merchantEmail;
    public String merchantCountry;
    private String [] channels;

    /**
     * Leaves every field null, so getBundle on such an object stores null under each of its keys.
     */
    public MerchantDetails(){};

    /**
     * Stores each argument as given, with no checks. channels comes fourth in the parameter list,
     * ahead of merchant. The array is kept by reference, so later changes the caller makes to it
     * show through getChannels.
     */
    public MerchantDetails(String merchantName, String merchantCode, String merchantStatus, String [] channels,
                           String merchant, String merchantPassword, String cityName,
                           String enforce3ds, String postalZipCode, String street,
                           String merchantNumber, String merchantEmail, String merchantCountry) {

        this.merchantName = merchantName;
        this.merchantCode = merchantCode;
        this.merchantStatus = merchantStatus;
        this.channels = channels;
        this.merchant = merchant;
        this.merchantPassword = merchantPassword;
        this.cityName = cityName;
        this.enforce3ds = enforce3ds;
        this.postalZipCode = postalZipCode;
        this.street=street;
        this.merchantNumber=merchantNumber;
        this.merchantEmail=merchantEmail;
        this.merchantCountry=merchantCountry;

    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getMerchantPassword() {
        return merchantPassword;
    }

    /**
     * Returns the stored array itself, the same one the constructor received.
     */
    public String [] getChannels() {
        return channels;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEnforce3ds() {
        return enforce3ds;
    }

    public String getPostalZipCode() {
        return postalZipCode;
    }

    public String getStreet() {
        return street;
    }

    public String getMerchantNumber() {
        return merchantNumber;
    }

    public String getMerchantEmail() {
        return merchantEmail;
    }

    public String getMerchantCountry() {
        return merchantCountry;
    }

    /**
     * Puts the twelve String fields under their keys. channels is left out, so a reader of this
     * Bundle cannot get the channel list from it. A null field becomes a key mapped to null rather
     * than a missing key.
     */
    public Bundle getBundle(){
        Bundle bundle = new Bundle();
        bundle.putString("MERCHANT_NAME", merchantName);
        bundle.putString("MERCHANT_CODE", merchantCode);
        bundle.putString("MERCHANT_STATUS", merchantStatus);
        bundle.putString("MERCHANT", merchant);
        bundle.putString("MERCHANT_PAS", merchantPassword);
        bundle.putString("MERCHANT_CITY", cityName);
        bundle.putString("ENFORCE3DS", enforce3ds);
        bundle.putString("MERCHANT_POSTALCODE", postalZipCode);
        bundle.putString("MERCHANT_STREET", street);
        bundle.putString("MERCHANT_EMAIL", merchantEmail);
        bundle.putString("MERCHANT_NUMBER", merchantNumber);
        bundle.putString("MERCHANT_COUNTRY", merchantCountry);
        return bundle;
    }
}
