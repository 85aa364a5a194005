/*
 * Month and year are plain strings with no parsing or range check, so their format is set entirely
 * by callers.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck;

/**
 * Card expiry of the card-gateway bodies; updateSession.Expiry and cardQuery.Expiry extend it.
 */
public class Expiry {

    private String month;
    private String year;

    public Expiry() {
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
