/*
 * Carries the gateway's recommendation string from a 3-D Secure check response. The string is
 * stored and returned exactly as received, with no check of allowed values, and it stays null when
 * the key is absent.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse;

public class Response {

    private String gatewayRecommendation;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Response() {
    }

    public Response(String gatewayRecommendation) {
        super();
        this.gatewayRecommendation = gatewayRecommendation;
    }

    public String getGatewayRecommendation() {
        return gatewayRecommendation;
    }

    public void setGatewayRecommendation(String gatewayRecommendation) {
        this.gatewayRecommendation = gatewayRecommendation;
    }

}
