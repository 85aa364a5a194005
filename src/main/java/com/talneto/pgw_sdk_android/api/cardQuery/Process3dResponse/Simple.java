/*
 * Innermost level of the Process3dResponse tree, carrying the htmlBodyContent string; it is null
 * until set by the constructor or setter.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse;

public class Simple {

    private String htmlBodyContent;

    public Simple() {
    }

    public Simple(String htmlBodyContent) {
        this.htmlBodyContent = htmlBodyContent;
    }

    public String getHtmlBodyContent() {
        return htmlBodyContent;
    }

    public void setHtmlBodyContent(String htmlBodyContent) {
        this.htmlBodyContent = htmlBodyContent;
    }

}
