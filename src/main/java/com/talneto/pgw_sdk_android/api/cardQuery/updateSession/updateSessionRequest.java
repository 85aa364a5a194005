/*
 * Carries the source of funds sent when a session is updated, as one field with a getter and
 * setter. With no declared constructor, the field starts null.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.updateSession;

public class updateSessionRequest {

    private SourceOfFunds sourceOfFunds;

    /**
     * 
     * @return
     *     The sourceOfFunds
     */
    public SourceOfFunds getSourceOfFunds() {
        return sourceOfFunds;
    }

    /**
     * 
     * @param sourceOfFunds
     *     The sourceOfFunds
     */
    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

}
