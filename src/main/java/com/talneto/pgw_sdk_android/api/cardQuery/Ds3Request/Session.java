/*
 * Holds one id, which is null until set or filled from a reply; the same shape serves every body
 * that needs a session.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request;

/**
 * The card-gateway session; also the session of the secure check body and of MasterCardSessionResponse.
 */
public class Session {

    private String id;

    public Session() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
