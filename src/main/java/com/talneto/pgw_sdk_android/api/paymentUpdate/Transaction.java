/*
 * Carries a transaction's id and type and three dates, all kept as plain strings, so no date
 * parsing or format check happens here. The constructor takes the values in field order and the
 * getters return them unchanged.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

public class Transaction {
    private String id;
    private String type;
    private String date;
    private String valueDate;
    private String postedDate;


    public Transaction(String id, String type, String date, String valueDate, String postedDate) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.valueDate = valueDate;
        this.postedDate = postedDate;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getValueDate() {
        return valueDate;
    }

    public String getPostedDate() {
        return postedDate;
    }
}
