/*
 * Describes a bill to create, with reference, amount, currency, expiry, description, channel,
 * biller code and outlet. All of these are set once in the constructor and read through getters.
 */
package com.talneto.pgw_sdk_android.api.billCreation;

public class Order {

    private String reference;

    /**
     * Stored as a float, so a value such as 10.10 is kept as the nearest float rather than
     * exactly.
     */
    private float amount;

    private String currency;

    private String expiry;

    private String description;

    private String channel;

    private String billerCode;

    private String outlet;

    /**
     * billerCode comes first, ahead of reference, so the argument order differs from the field
     * order. Swapping two of the String arguments still compiles without any warning.
     */
    public Order(String billerCode, String reference, float amount, String currency, String expiry, String description, String channel, String outlet) {
        this.billerCode = billerCode;
        this.reference = reference;
        this.amount = amount;
        this.currency = currency;
        this.expiry = expiry;
        this.description = description;
        this.channel = channel;
        this.outlet = outlet;

    }

    public String getReference() {
        return reference;
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getDescription() {
        return description;
    }

    public String getChannel() {
        return channel;
    }

    public String getBillerCode() {
        return billerCode;
    }

    public String getOutlet() {
        return outlet;
    }
}
