/*
 * Immutable holder of a display name, a thumbnail int and a sendTo int; all three are fixed at
 * construction and only read back through getters.
 */
package com.talneto.pgw_sdk_android;

/**
 * One payment option on the checkout screen; sendTo selects the branch PaymentsAdapter takes.
 */
public class PaymentOption {

    private final String name;
    private final int thumbnail;
    private final int sendTo;

    public PaymentOption(String name, int thumbnail, int sendTo) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.sendTo = sendTo;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getSendTo() {
        return sendTo;
    }
}
