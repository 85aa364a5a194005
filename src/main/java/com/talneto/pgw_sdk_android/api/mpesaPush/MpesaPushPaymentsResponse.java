/*
 * Three reply strings exposed through getters only. With no setters they stay null unless filled
 * from a reply, so check them before comparing.
 */
package com.talneto.pgw_sdk_android.api.mpesaPush;

public class MpesaPushPaymentsResponse {

    private String status;
    private String response_status;
    private String response_msg;

    public MpesaPushPaymentsResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getResponse_status() {
        return response_status;
    }

    public String getResponse_msg() {
        return response_msg;
    }
}
