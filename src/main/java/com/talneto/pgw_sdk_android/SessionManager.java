/*
 * Keeps checkout values in a private `SharedPreferences` file named "sdkLoggedin", so they outlive
 * the screens that set them. Each setter puts one key through a single shared editor and commits
 * right away. Each getter returns a default when the key is absent: an empty string for text, and
 * 0 for the amount and the expiry date.
 */
package com.talneto.pgw_sdk_android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "sdkLoggedin";

    private static String TAG = SessionManager.class.getSimpleName();

    // Constructor
    public SessionManager(Context context) {
        this.context = context;
        // Only this app can read the file.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is reused by every setter, so each `commit` also writes anything else that
        // was put but not yet committed.
        editor = pref.edit();
    }

    public void setName(String companyName) {

        editor.putString("name", companyName);
        // `commit` writes to disk synchronously on the calling thread and reports success. Its
        // return value is not checked.
        editor.commit();
    }


    public String getName() {
        return pref.getString("name","");
    }

    public void setWebsite(String companyUrl) {

        editor.putString("website", companyUrl);


        editor.commit();
    }


    public String getWebsite() {
        return pref.getString("website","");
    }

    /**
     * Stored as a float, so amounts keep only float precision.
     */
    public void setAmount(float amount) {
        editor.putFloat("amount", amount);


        editor.commit();
    }


    public float getAmount() {
        return pref.getFloat("amount",0);
    }

    public void setRef(String ref) {
        editor.putString("ref", ref);


        editor.commit();
    }
    public String getRef() {
        return pref.getString("ref","");
    }

    public void setOutlet(String outlet) {
        editor.putString("outlet", outlet);

        editor.commit();
    }


    public String getOutlet() {
        return pref.getString("outlet","");
    }

    public void setCurrency(String cur) {
        editor.putString("currency", cur);


        editor.commit();
    }
    public String getCurrency() {
        return pref.getString("currency","");
    }

    /**
     * The `Long` is unboxed by `putLong`, so passing null throws `NullPointerException`.
     */
    public void setExpDate(Long exp) {
        editor.putLong("expDate", exp);

        editor.commit();
    }

    public Long getExpDate() {
        // Returns 0, boxed, when no expiry date was saved.
        return pref.getLong("expDate",0);
    }

    public void setChannel(String chn) {
        editor.putString("channel", chn);
        editor.commit();
    }

    public String getChannel() {
        return pref.getString("channel","");
    }

    public void setDescr(String un) {
        editor.putString("descr", un);


        editor.commit();
    }
    public String getDescr() {
        return pref.getString("descr","");
    }

    public void setMerchantCode(String merCode) {
       // Uses the same write-then-commit step as the other setters.
       editor.putString("merchantCode",merCode);
       editor.commit();
    }

    public String getMerchantCode(){
        return pref.getString("merchantCode","");
    }

}
