/*
 * Holds the htmlBodyContent string under the same JSON key, marked @Expose so Gson instances
 * limited to exposed fields still read and write it.
 */
package com.talneto.pgw_sdk_android.api.cardQuery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Simple {

    @SerializedName("htmlBodyContent")
    @Expose
    private String htmlBodyContent;

    public String getHtmlBodyContent() {
        return htmlBodyContent;
    }

    public void setHtmlBodyContent(String htmlBodyContent) {
        this.htmlBodyContent = htmlBodyContent;
    }
}
