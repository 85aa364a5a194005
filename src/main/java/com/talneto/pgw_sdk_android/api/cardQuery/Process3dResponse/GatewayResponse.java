/*
 * Gateway part of a Process3dResponse, holding the 3-D Secure result and its id, the merchant, a
 * Response that holds PaRes, and a version string. All of these are mutable and null until set.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse;

import com.google.gson.annotations.SerializedName;

public class GatewayResponse {

    /**
     * Keys starting with a digit cannot be Java names, so "3DSecure" here and "3DSecureId" below
     * are mapped explicitly. The remaining fields use their own names as keys.
     */
    @SerializedName("3DSecure")
    private _3DSecure _3DSecure;
    @SerializedName("3DSecureId")
    private String _3DSecureId;
    private String merchant;
    private Response response;
    private String version;

    public GatewayResponse() {
    }

    public GatewayResponse(_3DSecure _3DSecure, String _3DSecureId, String merchant, Response response, String version) {
        this._3DSecure = _3DSecure;
        this._3DSecureId = _3DSecureId;
        this.merchant = merchant;
        this.response = response;
        this.version = version;
    }

    public _3DSecure get3DSecure() {
        return _3DSecure;
    }

    public void set3DSecure(_3DSecure _3DSecure) {
        this._3DSecure = _3DSecure;
    }

    public String get3DSecureId() {
        return _3DSecureId;
    }

    public void set3DSecureId(String _3DSecureId) {
        this._3DSecureId = _3DSecureId;
    }

    public String getMerchant() {
        return merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    /**
     * The PaRes value comes from this nested Response, separately from the redirect HTML inside
     * 3DSecure.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
