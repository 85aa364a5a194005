/*
 * Models the response to a 3-D Secure check: the 3-D Secure details, their id, the merchant and
 * the gateway Response, each with a getter and setter. Here the _3DSecure type is the
 * response-side class from this package, not the one the request imports, so the two are not
 * interchangeable.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecureCheckResponse {

    @SerializedName("3DSecure")
    @Expose
    private _3DSecure _3DSecure;
    @SerializedName("3DSecureId")
    @Expose
    private String _3DSecureId;
    private String merchant;
    private Response response;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SecureCheckResponse() {
    }

    public SecureCheckResponse(_3DSecure _3DSecure, String _3DSecureId, String merchant, Response response) {
        super();
        this._3DSecure = _3DSecure;
        this._3DSecureId = _3DSecureId;
        this.merchant = merchant;
        this.response = response;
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

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
