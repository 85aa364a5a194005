/*
 * Wraps the Simple redirect payload, which Gson reads from and writes to the "simple" JSON key.
 */
package com.talneto.pgw_sdk_android.api.cardQuery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticationRedirect {

    @SerializedName("simple")
    @Expose
    private Simple simple;

    public Simple getSimple() {
        return simple;
    }

    public void setSimple(Simple simple) {
        this.simple = simple;
    }

}
