/*
 * Four independent, optional strings, each set without checks. With no getters, the built object
 * can be read only field by field through reflection.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

/**
 * Transaction part of the PAY body.
 */
public class Transaction {

    private String source;
    private String frequency;
    private String merchantNote;
    private String reference;

    public Transaction() {
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setMerchantNote(String merchantNote) {
        this.merchantNote = merchantNote;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
