/*
 * Adds nothing; inherits all seven address fields and their setters.
 */
package com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest;

public class Address extends com.talneto.pgw_sdk_android.api.cardQuery.payRequest.Address {
}
