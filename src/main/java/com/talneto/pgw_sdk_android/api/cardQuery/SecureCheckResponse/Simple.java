/*
 * Holds the HTML body content of a 3-D Secure redirect as one raw string. Nothing here parses,
 * escapes or checks the string, and it stays null when the key is absent.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse;

public class Simple {

    private String htmlBodyContent;

    /**
     * No args constructor for use in serialization
     * 
     */
    public Simple() {
    }

    public Simple(String htmlBodyContent) {
        super();
        this.htmlBodyContent = htmlBodyContent;
    }

    public String getHtmlBodyContent() {
        return htmlBodyContent;
    }

    public void setHtmlBodyContent(String htmlBodyContent) {
        this.htmlBodyContent = htmlBodyContent;
    }

}
