/*
 * Adds a type string beside the inherited provided card; updateSession.SourceOfFunds inherits
 * both.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class SourceOfFunds extends com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.SourceOfFunds {

    private String type;

    public SourceOfFunds() {
    }

    public void setType(String type) {
        this.type = type;
    }
}
