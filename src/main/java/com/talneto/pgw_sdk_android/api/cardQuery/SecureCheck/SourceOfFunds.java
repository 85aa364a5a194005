/*
 * Wraps one Provided; setProvided accepts subclasses, so richer card shapes can nest here.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck;

/**
 * payRequest.SourceOfFunds adds the type.
 */
public class SourceOfFunds {

    private Provided provided;

    public SourceOfFunds() {
    }

    public void setProvided(Provided provided) {
        this.provided = provided;
    }
}
