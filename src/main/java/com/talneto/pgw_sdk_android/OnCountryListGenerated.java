/*
 * Callback that receives the sorted country list once loading finishes.
 */
package com.talneto.pgw_sdk_android;

import java.util.ArrayList;

public interface OnCountryListGenerated {
    void countryList(ArrayList<Country> data);
}
