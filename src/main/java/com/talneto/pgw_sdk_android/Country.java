/*
 * Parses one "ISO2;Name" line by splitting at the first ';' and trimming both sides, so " KE ;
 * Kenya " gives "KE" and "Kenya". A line without ';' makes substring throw
 * StringIndexOutOfBoundsException. Priority starts at 0 and changes only through setmPriority.
 */
package com.talneto.pgw_sdk_android;

import android.content.Context;

/**
 * One line of assets/countries.dat, written as "ISO2;Name" (e.g. "KE;Kenya").
 */
public class Country {

    private final String countryISO;
    private final String name;
    private int mPriority;

    public Country(Context ctx, String line, int ordinal) {
        int sep = line.indexOf(';');
        this.countryISO = line.substring(0, sep).trim();
        this.name = line.substring(sep + 1).trim();
    }

    public String getName() {
        return name;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public void setmPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public int getPriority() {
        return mPriority;
    }
}
