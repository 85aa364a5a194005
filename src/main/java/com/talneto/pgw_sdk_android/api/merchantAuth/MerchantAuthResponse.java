package com.talneto.pgw_sdk_android.api.merchantAuth;

/**
 * Body type of IApiService.authoriseMerchant; no caller reads a member.
 */
public class MerchantAuthResponse {
}
