package com.talneto.pgw_sdk_android.api.cardQuery.Ds3Request;

/**
 * Type of Order.subMerchant; payRequest.SubMerchant extends it with the fields.
 */
public class SubMerchant {
}
