/*
 * Describes the transaction that a void request acts on: the id of the target transaction, a
 * merchant note and a reference, all plain strings. No constructor is declared, so every field
 * starts null until it is set.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.voidRequest;

public class Transaction {

    /**
     * targetTransactionId identifies the earlier transaction being voided. Nothing here checks
     * that it is set or non-empty before the request is built.
     */
    private String targetTransactionId;
    private String merchantNote;
    private String reference;

    /**
     *
     * @return
     * The targetTransactionId
     */
    public String getTargetTransactionId() {
        return targetTransactionId;
    }

    /**
     *
     * @param targetTransactionId
     * The targetTransactionId
     */
    public void setTargetTransactionId(String targetTransactionId) {
        this.targetTransactionId = targetTransactionId;
    }

    public String getMerchantNote() {
        return merchantNote;
    }

    public void setMerchantNote(String merchantNote) {
        this.merchantNote = merchantNote;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
