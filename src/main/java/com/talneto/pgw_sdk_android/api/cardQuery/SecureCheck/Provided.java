/*
 * setCard takes the base Card, so any subclass that adds securityCode or nameOnCard fits.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck;

/**
 * Also serves payRequest and updateSession, whose Provided classes extend this one.
 */
public class Provided {

    private Card card;

    public Provided() {
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
