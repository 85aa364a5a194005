/*
 * Holds the merchant detail reply decoded by Gson; PgwMockNetworkSource copies each getter into a
 * MerchantDetails object, so a field added here must also be passed on there.
 */
package com.talneto.pgw_sdk_android.api.merchantDetail;

public class MerchantDetailResponse {
    private String merchantName;
    private String merchantCode;
    private String merchantStatus;
    private String[] channels;
    private String enforce3ds;
    private String merchantCategoryId;
    private String merchantCategoryIdpass;
    private String postalZipCode;
    private String street;
    private String cityName;
    /**
     * Gson's default naming matches these capitalised fields to JSON keys spelled exactly the
     * same, capital first letter included, such as "EmailAddress".
     */
    private String CompleteNumber;
    private String EmailAddress;
    private String CountryName;


    /**
     * Arguments are positional and all but channels are strings, so swapping two compiles without
     * complaint; callers must keep this order, with completeNumber, emailAddress and countryName
     * last.
     */
    public MerchantDetailResponse(String merchantName, String merchantCode, String merchantStatus, String[] channels, String enforce3ds, String merchantCategoryId, String merchantCategoryIdpass, String postalZipCode, String street, String cityName, String completeNumber, String emailAddress, String countryName) {
        this.merchantName = merchantName;
        this.merchantCode = merchantCode;
        this.merchantStatus = merchantStatus;
        this.channels = channels;
        this.enforce3ds = enforce3ds;
        this.merchantCategoryId = merchantCategoryId;
        this.merchantCategoryIdpass = merchantCategoryIdpass;
        this.postalZipCode = postalZipCode;
        this.street = street;
        this.cityName = cityName;
        CompleteNumber = completeNumber;
        EmailAddress = emailAddress;
        CountryName = countryName;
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

    /**
     * Returns the stored array itself, so a caller that changes an element changes it here too.
     */
    public String[] getChannels() {
        return channels;
    }

    public String getEnforce3ds() {
        return enforce3ds;
    }

    public String getMerchantCategoryId() {
        return merchantCategoryId;
    }

    public String getMerchantCategoryIdpass() {
        return merchantCategoryIdpass;
    }

    public String getPostalZipCode() {
        return postalZipCode;
    }

    public String getStreet() {
        return street;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompleteNumber() {
        return CompleteNumber;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    /**
     * Returns CountryName even though the getter's name differs from the field's.
     */
    public String getCountry() {
        return CountryName;
    }

}
