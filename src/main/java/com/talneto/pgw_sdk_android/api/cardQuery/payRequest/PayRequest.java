/*
 * Mutable PAY body, built through setters in any order. Every part is optional and stays null
 * until set, so a caller must set each part the gateway expects. The Java field _3DSecureId maps
 * to the JSON key "3DSecureId" because a Java identifier cannot start with a digit. @Expose takes
 * effect only when the Gson instance is configured to honour it.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Session;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the PAY call.
 */
public class PayRequest {

    private String apiOperation;
    private String userId;
    @SerializedName("3DSecureId")
    @Expose
    private String _3DSecureId;
    private Session session;
    private Transaction transaction;
    private Order order;
    private Customer customer;
    private Billing billing;
    private SourceOfFunds sourceOfFunds;

    public PayRequest() {
    }

    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_3DSecureId(String _3DSecureId) {
        this._3DSecureId = _3DSecureId;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }
}
