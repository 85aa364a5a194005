/*
 * Holds the body of a 3-D Secure check request: an optional operation name, the 3-D Secure block,
 * and the order, session and source-of-funds objects. Each value can be set through the full
 * constructor or its own setter, and the getters return it unchanged. Gson can build the object
 * through the no-argument constructor.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck;

import androidx.annotation.Nullable;

import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Order;
import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Session;
import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request._3DSecure;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecurecheckRequest {

    /**
     * apiOperation has no default, so it stays null until it is set and the getter can return
     * null.
     */
    @Nullable
    private String apiOperation;
    @SerializedName("3DSecure")
    @Expose
    private _3DSecure __3DSecure;
    private Order order;
    private Session session;
    private SourceOfFunds sourceOfFunds;

    /**
     * No args constructor for use in serialization
     * 
     */
    public SecurecheckRequest() {
    }

    /**
     * Stores each argument as given, with no null checks.
     */
    public SecurecheckRequest(@Nullable String apiOperation, _3DSecure __3DSecure, Order order, Session session, SourceOfFunds sourceOfFunds) {
        super();
        this.apiOperation = apiOperation;
        this.__3DSecure = __3DSecure;
        this.order = order;
        this.session = session;
        this.sourceOfFunds = sourceOfFunds;
    }

    @Nullable
    public String getApiOperation() {
        return apiOperation;
    }

    public void setApiOperation(@Nullable String apiOperation) {
        this.apiOperation = apiOperation;
    }

    public _3DSecure get3DSecure() {
        return __3DSecure;
    }

    public void set3DSecure(_3DSecure __3DSecure) {
        this.__3DSecure = __3DSecure;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public SourceOfFunds getSourceOfFunds() {
        return sourceOfFunds;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

}
