/*
 * Carries a request id and a reference for a bill query; both fields are final, marked @Expose,
 * and have no getters.
 */
package com.talneto.pgw_sdk_android.api.billQuery;

import com.google.gson.annotations.Expose;

public class BillQueryRequest {


    @Expose
    private final long rid;
    @Expose
    private final String ref;

    public BillQueryRequest(final long rid, final String ref) {
        this.rid = rid;
        this.ref = ref;
    }
}
