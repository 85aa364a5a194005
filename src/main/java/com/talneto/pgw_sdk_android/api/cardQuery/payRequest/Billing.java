/*
 * Holds the billing address of a pay request. The address type is named in full from the
 * Process3dRequest package, so this request reuses that address class. With no declared
 * constructor, the address starts null until it is set.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class Billing {

    private com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Address address;

    /**
     * 
     * @return
     *     The address
     */
    public com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Address getAddress() {
        return address;
    }

    /**
     * 
     * @param address
     *     The address
     */
    public void setAddress(com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Address address) {
        this.address = address;
    }

}
