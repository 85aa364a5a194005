/*
 * Declares nothing itself; a PayRequest's order has exactly the Ds3Request.Order fields.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class Order extends com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request.Order {
}
