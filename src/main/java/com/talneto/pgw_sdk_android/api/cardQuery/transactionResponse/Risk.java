/*
 * Wraps the risk part of a transaction response as one Response_ object, set by the constructor or
 * setter and returned unchanged.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse;

public class Risk {

    private Response_ response;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Risk() {
    }

    public Risk(Response_ response) {
        super();
        this.response = response;
    }

    public Response_ getResponse() {
        return response;
    }

    public void setResponse(Response_ response) {
        this.response = response;
    }

}
