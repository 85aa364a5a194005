package com.talneto.pgw_sdk_android.api.cardQuery.voidRequest;

import androidx.annotation.Nullable;

/**
 * Body of a void call. The transaction uses the payRequest class, written with its full name
 * because this package has its own Transaction.
 */
public class VoidRequest {

    /**
     * A null apiOperation is dropped from the JSON under Gson's defaults.
     */
    @Nullable
    private String apiOperation;
    private com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Transaction transaction;

    /**
     * 
     * @return
     *     The apiOperation
     */
    public String getApiOperation() {
        return apiOperation;
    }

    /**
     * 
     * @param apiOperation
     *     The apiOperation
     */
    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    /**
     * 
     * @return
     *     The transaction
     */
    public com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Transaction getTransaction() {
        return transaction;
    }

    /**
     * 
     * @param transaction
     *     The transaction
     */
    public void setTransaction(com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Transaction transaction) {
        this.transaction = transaction;
    }

}
