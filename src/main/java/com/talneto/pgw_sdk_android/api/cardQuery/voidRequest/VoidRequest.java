package com.talneto.pgw_sdk_android.api.cardQuery.voidRequest;

import androidx.annotation.Nullable;

/**
 * Body of a void call.
 */
public class VoidRequest {

    /**
     * A null apiOperation is dropped from the JSON under Gson's defaults.
     */
    @Nullable
    private String apiOperation;
    private Transaction transaction;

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
    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * 
     * @param transaction
     *     The transaction
     */
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

}
