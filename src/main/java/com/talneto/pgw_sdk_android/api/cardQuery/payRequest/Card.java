/*
 * Adds one write-only securityCode to the inherited number and expiry; its format is not checked.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class Card extends com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Card {

    private String securityCode;

    public Card() {
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
