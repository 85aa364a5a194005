/*
 * Groups the Payment, Payer, Payee and Transaction parts of one update into the single object that
 * PgwSdk.updatePayment passes on. The constructor sets all four once, with no null checks, and the
 * getters only read them.
 */
package com.talneto.pgw_sdk_android.api.paymentUpdate;

public class PaymentUpdate {

    private Payment payment;
    private Payer payer;
    private Payee payee;
    private Transaction transaction;


    public PaymentUpdate(Payment payment,
                         Payer payer, Payee payee, Transaction transaction) {
        this.payment = payment;
        this.payer = payer;
        this.payee = payee;
        this.transaction = transaction;
    }

    public Payment getPayment() {
        return payment;
    }

    public Payer getPayer() {
        return payer;
    }

    public Payee getPayee() {
        return payee;
    }

    public Transaction getTransaction() {
        return transaction;
    }
}
