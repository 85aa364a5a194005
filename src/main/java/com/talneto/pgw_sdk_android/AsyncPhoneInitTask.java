/*
 * Loads the country list from the bundled `countries.dat` asset on a background thread and hands
 * it, sorted with `CountryComparator`, to an `OnCountryListGenerated` callback on the UI thread.
 * Each line of the asset becomes one `Country`, numbered by its zero-based line position. The
 * network country, read once in the constructor, decides which of six named countries comes first.
 */
package com.talneto.pgw_sdk_android;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talneto.pgw_sdk_android.utils.CountryComparator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class AsyncPhoneInitTask extends AsyncTask<Void, Void, ArrayList<Country>> {

    private Context mContext;
    private OnCountryListGenerated onListGenerated;
    private String currentCountry;

    public AsyncPhoneInitTask(Context mContext, OnCountryListGenerated onCountryListGenerated){
        this.mContext = mContext;
        this.onListGenerated = onCountryListGenerated;
        // The country of the network the phone is on, as a two-letter ISO code.
        this.currentCountry = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
    }

    @Override
    protected ArrayList<Country> doInBackground(Void... params) {
        // 233 is only the starting capacity; the list grows if the asset has more lines.
        ArrayList<Country> data = new ArrayList<>(233);

        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(
                            new InputStreamReader(
                                    mContext.getApplicationContext().getAssets().open("countries.dat"), "UTF-8"));

            // do reading, usually loop until end of file reading
            String mLine;
            // Zero-based index of the line being read, passed to each `Country` and then
            // incremented.
            int ordinal = 0;
            // Starts at 2 because 1 is reserved for the named country that matches the network.
            int priority = 2;
            while ((mLine = reader.readLine()) != null) {
                Country country = new Country(mContext, mLine, ordinal);
                Log.d("AsyncPhoneInitTask", "getName: " + country.getName() + " currentCountry: " + currentCountry);

                switch (country.getName()){
                    case "Kenya":
                    case "Uganda":
                    case "Rwanda":
                    case "Tanzania":
                    case "South Sudan":
                    case "Congo (DRC)":
                        Log.d("AsyncPhoneInitTask", "getCountryISO: " + country.getCountryISO() + " currentCountry: " + currentCountry);
                        // Example: if only Uganda's code matches the network, Uganda gets 1, and
                        // Kenya, Rwanda, Tanzania, South Sudan and Congo get 2 to 6 in file order.
                        // If none matches, those six get 2 to 7.
                        if(country.getCountryISO().equalsIgnoreCase(currentCountry)){
                            country.setmPriority(1);
                        } else {
                            country.setmPriority(priority);
                            priority++;
                        }
                        break;
                    default:
                        // Every unnamed country gets 8, which is above the highest value the six
                        // named ones can reach.
                        country.setmPriority(8);
                        break;
                }
                data.add(country);
                ordinal++;
            }
        } catch (IOException e) {
        } finally {
            // The reader is still null if opening the asset failed, so there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        Collections.sort(data, new CountryComparator());
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Country> countries) {
        // Runs on the main thread after `doInBackground` returns. If reading stopped early, the
        // list may be partial or empty.
        onListGenerated.countryList(countries);
    }
}
