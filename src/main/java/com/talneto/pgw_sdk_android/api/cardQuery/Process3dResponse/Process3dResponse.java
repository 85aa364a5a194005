/*
 * Top of the 3-D Secure processing response: an API version plus a GatewayResponse. From that,
 * callers reach the redirect HTML through 3DSecure, authenticationRedirect, simple and
 * htmlBodyContent, and PaRes through response.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse;

public class Process3dResponse {

    private String apiVersion;
    private GatewayResponse gatewayResponse;

    public Process3dResponse() {
    }

    public Process3dResponse(String apiVersion, GatewayResponse gatewayResponse) {
        this.apiVersion = apiVersion;
        this.gatewayResponse = gatewayResponse;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public GatewayResponse getGatewayResponse() {
        return gatewayResponse;
    }

    public void setGatewayResponse(GatewayResponse gatewayResponse) {
        this.gatewayResponse = gatewayResponse;
    }

}
