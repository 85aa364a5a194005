/*
 * Models the order part of a transaction response: amount, currency, id, status, category code,
 * creation time, chargeback, and the authorized, captured and refunded totals. Every value is
 * stored as read, and nothing checks that the values agree with one another.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse;

public class Order {

    /**
     * Amounts are boxed Double, so a missing JSON key leaves null rather than 0.0. Unboxing a null
     * into a double throws NullPointerException, so callers must check for null before doing
     * arithmetic.
     */
    private Double amount;
    private Chargeback chargeback;
    /**
     * creationTime is kept as the raw string, so any date parsing and time zone handling is left
     * to the caller.
     */
    private String creationTime;
    private String currency;
    private String id;
    private String merchantCategoryCode;
    private String status;
    /**
     * The three totals are separate fields, and nothing here derives one from another. For
     * example, a refund recorded in totalRefundedAmount does not lower totalCapturedAmount.
     */
    private Double totalAuthorizedAmount;
    private Double totalCapturedAmount;
    private Double totalRefundedAmount;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Order() {
    }

    /**
     * Assigns the ten arguments in declaration order. Several share the type String or Double, so
     * swapping two of them compiles without error; for example, passing currency where id belongs,
     * or totalCapturedAmount where totalRefundedAmount belongs.
     */
    public Order(Double amount, Chargeback chargeback, String creationTime, String currency, String id, String merchantCategoryCode, String status, Double totalAuthorizedAmount, Double totalCapturedAmount, Double totalRefundedAmount) {
        super();
        this.amount = amount;
        this.chargeback = chargeback;
        this.creationTime = creationTime;
        this.currency = currency;
        this.id = id;
        this.merchantCategoryCode = merchantCategoryCode;
        this.status = status;
        this.totalAuthorizedAmount = totalAuthorizedAmount;
        this.totalCapturedAmount = totalCapturedAmount;
        this.totalRefundedAmount = totalRefundedAmount;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Chargeback getChargeback() {
        return chargeback;
    }

    public void setChargeback(Chargeback chargeback) {
        this.chargeback = chargeback;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(String merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getTotalAuthorizedAmount() {
        return totalAuthorizedAmount;
    }

    public void setTotalAuthorizedAmount(Double totalAuthorizedAmount) {
        this.totalAuthorizedAmount = totalAuthorizedAmount;
    }

    public Double getTotalCapturedAmount() {
        return totalCapturedAmount;
    }

    public void setTotalCapturedAmount(Double totalCapturedAmount) {
        this.totalCapturedAmount = totalCapturedAmount;
    }

    public Double getTotalRefundedAmount() {
        return totalRefundedAmount;
    }

    public void setTotalRefundedAmount(Double totalRefundedAmount) {
        this.totalRefundedAmount = totalRefundedAmount;
    }

}
