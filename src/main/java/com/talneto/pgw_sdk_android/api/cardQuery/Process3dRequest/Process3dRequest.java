/*
 * Request body that names an API operation and carries a _3DSecure object holding a paRes string.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Process3dRequest {

    private String apiOperation;
    @SerializedName("3DSecure")
    @Expose
    private _3DSecure _3DSecure;

    public Process3dRequest() {
    }

    public Process3dRequest(String apiOperation, _3DSecure _3DSecure) {
        this.apiOperation = apiOperation;
        this._3DSecure = _3DSecure;
    }

    public String getApiOperation() {
        return apiOperation;
    }

    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    public _3DSecure get3DSecure() {
        return _3DSecure;
    }

    public void set3DSecure(_3DSecure _3DSecure) {
        this._3DSecure = _3DSecure;
    }

}
