/*
 * Adds no members; behaves exactly as SecureCheck.Provided.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.payRequest;

public class Provided extends com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.Provided {
}
