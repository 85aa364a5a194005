/*
 * Top of the card chain: inherits number, expiry and securityCode, and adds nameOnCard.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.updateSession;

public class Card extends com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Card {

    private String nameOnCard;

    public Card() {
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }
}
