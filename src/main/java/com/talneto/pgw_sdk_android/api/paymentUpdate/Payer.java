/*
 * Payer details for a payment update, all taken by the constructor: ten strings and a
 * paymentUpdate.Address. Because ten parameters are String, passing them in the wrong order still
 * compiles, so callers must follow the declared order exactly. The fields have no getters and are
 * reachable only through reflection.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

public class Payer {
    private String mobileNumber;
    private String name;
    private String account;
    private String cardNumber;
    private String cardIssuer;
    private String cardScheme;
    private String cardType;
    private String email;
    private String ipAddress;
    private String enrolment;
    private Address address;


    public Payer(String mobileNumber, String name, String account, String cardNumber, String cardIssuer,
                 String cardScheme, String cardType, String email, String ipAddress, String enrolment,
                 Address address) {
        this.mobileNumber = mobileNumber;
        this.name = name;
        this.account = account;
        this.cardNumber = cardNumber;
        this.cardIssuer = cardIssuer;
        this.cardScheme = cardScheme;
        this.cardType = cardType;
        this.email = email;
        this.ipAddress = ipAddress;
        this.enrolment = enrolment;
        this.address = address;
    }
}
