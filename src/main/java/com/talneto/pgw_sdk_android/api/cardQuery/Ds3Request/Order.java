/*
 * Mutable order description for a 3-D Secure request, holding amount, currency, reference,
 * customer note, description and an optional sub-merchant, each with a getter and a setter.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request;

public class Order {

    /**
     * Amount and currency are plain strings, so whatever format the caller gives is passed through
     * without being checked or converted.
     */
    private String amount;
    private String currency;
    private String reference;
    private String customerNote;
    private String description;
    private SubMerchant subMerchant;

    /**
     * Leaves every field null until a setter fills it.
     */
    public Order() {
    }

    /**
     * Sets only amount and currency; reference, customer note, description and sub-merchant stay
     * null.
     */
    public Order(String amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    /**
     * Fills every field except subMerchant, which stays null.
     */
    public Order(String amount, String currency, String reference, String customerNote, String description) {
        this.amount = amount;
        this.currency = currency;
        this.reference = reference;
        this.customerNote = customerNote;
        this.description = description;
    }

    /**
     * The only constructor that also sets subMerchant.
     */
    public Order(String amount, String currency, String reference, String customerNote, String description, SubMerchant subMerchant) {
        this.amount = amount;
        this.currency = currency;
        this.reference = reference;
        this.customerNote = customerNote;
        this.description = description;
        this.subMerchant = subMerchant;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public void setCustomerNote(String customerNote) {
        this.customerNote = customerNote;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SubMerchant getSubMerchant() {
        return subMerchant;
    }

    public void setSubMerchant(SubMerchant subMerchant) {
        this.subMerchant = subMerchant;
    }
}
