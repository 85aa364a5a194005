/*
 * Declares the card endpoints reached through v2MpgsAPIService, whose client attaches no login
 * token. Every method takes the Authorization header value, an API version and a merchant code
 * from the caller and places them in the header and path. Each also sends a JSON body with a fixed
 * Content-Type header. The methods cover creating and updating a session, the 3DSecureId check and
 * authentication, and completing or voiding an order transaction.
 */
package com.talneto.pgw_sdk_android.api.network;

import com.talneto.pgw_sdk_android.api.cardQuery.MasterCardSessionResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Process3dRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse.Process3dResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.SecurecheckRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse.SecureCheckResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.PayRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse.TransactionResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.updateSession.updateSessionRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.voidRequest.VoidRequest;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface V2MpgsAPIService {


    /**
     * The body is a raw JsonElement, which Gson writes as it stands. The reply type is the same
     * one updateSession returns.
     */
    @POST("/api/rest/version/{mastercardversion}/merchant/{merchantcode}/session")
    @Headers({"Content-Type: application/json"})
    Call<MasterCardSessionResponse> queryCard(@Header("Authorization") String authorization, @Path("mastercardversion") String version, @Path("merchantcode") String merchantCode, @Body JsonElement request);

    @PUT("/api/rest/version/{mastercardversion}/merchant/{merchantcode}/session/{session}")
    @Headers({"Content-Type: application/json"})
    Call<MasterCardSessionResponse> updateSession(@Header("Authorization") String authorization, @Path("mastercardversion") String version, @Path("merchantcode") String merchantCode, @Path("session") String session, @Body updateSessionRequest request);

    /**
     * secureCheck and secureAuth share this path. They differ only in method (PUT here, POST
     * below) and in their body and reply types.
     */
    @PUT("/api/rest/version/{mastercardversion}/merchant/{merchantcode}/3DSecureId/{ref}")
    @Headers({"Content-Type: application/json"})
    Call<SecureCheckResponse> secureCheck(@Header("Authorization") String authorization, @Path("mastercardversion") String version, @Path("merchantcode") String merchantCode, @Path("ref") String ref, @Body SecurecheckRequest request);

    @POST("/api/rest/version/{mastercardversion}/merchant/{merchantcode}/3DSecureId/{ref}")
    @Headers({"Content-Type: application/json"})
    Call<Process3dResponse> secureAuth(@Header("Authorization") String authorization, @Path("mastercardversion") String version, @Path("merchantcode") String merchantCode, @Path("ref") String ref, @Body Process3dRequest request);





    /**
     * {ref} appears twice, and the single ref argument fills both segments; for a ref of X the
     * path ends in /order/X/transaction/X.
     */
    @PUT("/api/rest/version/{mastercardversion}/merchant/{merchantcode}/order/{ref}/transaction/{ref}")
    @Headers({"Content-Type: application/json"})
    Call<TransactionResponse> completeTransaction(@Header("Authorization") String authorization, @Path("mastercardversion") String version, @Path("merchantcode") String merchantCode, @Path("ref") String ref, @Body PayRequest request);

    /**
     * Same method and path as completeTransaction, so only the VoidRequest body tells the two
     * requests apart.
     */
    @PUT("/api/rest/version/{mastercardversion}/merchant/{merchantcode}/order/{ref}/transaction/{ref}")
    @Headers({"Content-Type: application/json"})
    Call<TransactionResponse> voidPayment(@Header("Authorization") String authorization, @Path("mastercardversion") String version, @Path("merchantcode") String merchantCode, @Path("ref") String ref, @Body VoidRequest request);
}
