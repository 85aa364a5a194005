/*
 * Bundles a customer and an order into one bill creation payload; both are fixed at construction
 * and exposed only through getters.
 */
package com.talneto.pgw_sdk_android.api.billCreation;

public class CreateOrder {

    private BillCustomer customer;
    private Order order;

    public CreateOrder(BillCustomer customer, Order order) {
        this.customer = customer;
        this.order = order;
    }

    public BillCustomer getCustomer() {
        return customer;
    }

    public Order getOrder() {
        return order;
    }
}
