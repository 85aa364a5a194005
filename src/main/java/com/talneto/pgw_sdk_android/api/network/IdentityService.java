/*
 * Form-encoded login call to the token endpoint; PgwMockNetworkSource supplies the API key as the
 * Authorization header, and the grant type, credentials, merchant code and service as form fields.
 */
package com.talneto.pgw_sdk_android.api.network;

import com.talneto.pgw_sdk_android.api.identity.IdentityResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IdentityService {
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/v1/token")
    public Call<IdentityResponse> auth(@Header("Authorization") String key,
                                       @Field("grant_type") String grant_type,
                                       @Field("username") String username,
                                       @Field("password") String password,
                                       @Field("merchantCode") String merchantCode,
                                       @Field("service") String service);

}
