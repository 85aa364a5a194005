/*
 * Payment details for an update: all thirteen fields go to the constructor as strings, amount and
 * date included, so their formatting is up to the caller. Every parameter is a String, so a
 * swapped argument still compiles; match the declared order exactly. Nothing reads the fields back
 * except through reflection.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

/**
 * Payment part of a payment update; reference is the bill reference.
 */
public class Payment {
    private String amount;
    private String reference;
    private String currency;
    private String date;
    private String channel;
    private String narration;
    private String serviceId;
    private String status;
    private String method;
    private String version;
    private String outletCode;
    private String orderReference;
    private String result;


    public Payment(String amount, String reference, String currency, String date, String channel,
                   String narration, String serviceId, String status, String method, String version,
                   String outletCode, String orderReference, String result) {
        this.amount = amount;
        this.reference = reference;
        this.currency = currency;
        this.date = date;
        this.channel = channel;
        this.narration = narration;
        this.serviceId = serviceId;
        this.status = status;
        this.method = method;
        this.version = version;
        this.outletCode = outletCode;
        this.orderReference = orderReference;
        this.result = result;
    }
}
