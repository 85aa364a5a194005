/*
 * Has no setter; session stays null unless filled from a reply, so check it before calling
 * getId().
 */
package com.talneto.pgw_sdk_android.api.cardQuery;

import com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Session;

/**
 * Reply of a session create or update: {"session": {"id": ...}}.
 */
public class MasterCardSessionResponse {

    private Session session;

    public MasterCardSessionResponse() {
    }

    public Session getSession() {
        return session;
    }
}
