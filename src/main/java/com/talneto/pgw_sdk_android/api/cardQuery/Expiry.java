/*
 * Constructor shorthand that passes month and year straight to the inherited setters, unchecked.
 */
package com.talneto.pgw_sdk_android.api.cardQuery;

public class Expiry extends com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Expiry {

    public Expiry(String month, String year) {
        setMonth(month);
        setYear(year);
    }
}
