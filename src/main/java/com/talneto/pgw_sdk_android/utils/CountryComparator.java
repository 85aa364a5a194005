/*
 * Orders Country objects by ascending priority, so a lower number sorts first and equal priorities
 * tie.
 */
package com.talneto.pgw_sdk_android.utils;

import com.talneto.pgw_sdk_android.Country;

import java.util.Comparator;

public class CountryComparator implements Comparator<Country> {
    @Override
    public int compare(Country country, Country otherCountry) {
        // Priorities 1 versus 3 return -1.
        if (country.getPriority() < otherCountry.getPriority())
            return -1;
        else if (country.getPriority() > otherCountry.getPriority())
            return 1;
        return 0;
    }
}
