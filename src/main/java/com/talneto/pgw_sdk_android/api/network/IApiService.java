/*
 * Retrofit endpoints used after login; PgwMockNetworkSource builds this interface on the client
 * that carries the login token and runs each returned Call synchronously.
 */
package com.talneto.pgw_sdk_android.api.network;

import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.eazzyPush.EazzyPushPayments;
import com.talneto.pgw_sdk_android.api.eazzyPush.EazzyPushPaymentsResponse;
import com.talneto.pgw_sdk_android.api.merchantAuth.MerchantAuthRequest;
import com.talneto.pgw_sdk_android.api.merchantAuth.MerchantAuthResponse;
import com.talneto.pgw_sdk_android.api.paymentStatus.PaymentStatusResp;
import com.talneto.pgw_sdk_android.forpublic.BillQueryResp;
import com.talneto.pgw_sdk_android.forpublic.PaymentQueryResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IApiService {
    /**
     * Sends a JSON MerchantAuthRequest to the same path that IdentityService posts its form login
     * to.
     */
    @POST("/v1/token")
    Call<MerchantAuthResponse> authoriseMerchant(@Body MerchantAuthRequest request);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, ignoring any path in the
     * base URL.
     */
    @POST("/transaction-uat/v1/bills")
    Call<OrderResponse> createBill(@Body CreateOrder request);

    @POST("/transaction-uat/v1/payments")
    Call<EazzyPushPaymentsResponse> EazzyPushPayments(@Body EazzyPushPayments request);

    /**
     * refno is URL-encoded into the {ref} segment; for example, "B 1" becomes
     * /transaction-uat/v1/payments/B%201.
     */
    @GET("/transaction-uat/v1/payments/{ref}")
    Call<PaymentStatusResp> queryPaymentStatus(@Path("ref")String refno);

    @GET("/transaction-uat/v1/bills/{ref}")
    Call<BillQueryResp> queryBill(@Path("ref")String refno);

    @GET("/transaction-uat/v1/query")
    Call<PaymentQueryResp> queryPayment(@Query("billReference")String refno);

}
