/*
 * Sub-merchant details for an order: five strings plus a payRequest.Address, all write-only and
 * null until set. Because Order.subMerchant is typed as the empty Ds3Request.SubMerchant, an
 * instance of this subclass can be stored there. Its extra fields then remain reachable only
 * through reflection.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class SubMerchant extends com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.SubMerchant {

    private String tradingName;
    private String registeredName;
    private String identifier;
    private String phone;
    private String email;
    private Address address;

    public SubMerchant() {
    }

    public void setTradingName(String tradingName) {
        this.tradingName = tradingName;
    }

    public void setRegisteredName(String registeredName) {
        this.registeredName = registeredName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
