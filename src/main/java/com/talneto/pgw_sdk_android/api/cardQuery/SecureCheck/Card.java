/*
 * Write-only card body: number and expiry have setters but no getters, and setExpiry accepts any
 * Expiry subclass, such as cardQuery.Expiry.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck;

/**
 * Number and expiry; payRequest.Card adds securityCode and updateSession.Card adds nameOnCard.
 */
public class Card {

    private Expiry expiry;
    private String number;

    public Card() {
    }

    public void setExpiry(Expiry expiry) {
        this.expiry = expiry;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
