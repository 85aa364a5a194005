/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse;

public class Chargeback {
}
