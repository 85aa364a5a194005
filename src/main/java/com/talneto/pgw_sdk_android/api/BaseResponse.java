/*
 * Holds a request id and a reference string shared by responses, letting Gson fill each field from
 * either of two JSON key spellings.
 */
package com.talneto.pgw_sdk_android.api;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

        /**
         * Gson reads "rid" or "requestID" into this field, but writes it back only as "rid".
         */
        @SerializedName(value = "rid", alternate = {"requestID"})
        protected long rid;

        /**
         * Gson reads "rrn" or "accountNo" here and writes "rrn"; there is no setter for it.
         */
        @SerializedName(value = "rrn", alternate = {"accountNo"})
        protected String rrn;

        public BaseResponse(long rid, String rrn) {
            this.rid = rid;
            this.rrn = rrn;
        }

        public long getRid() {
            return this.rid;
        }

        public void setRid(final long rid) {
            this.rid = rid;
        }

        public String getRrn() {
            return rrn;
        }
    }
