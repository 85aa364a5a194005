/*
 * Declares the token-bearing version 2 endpoints that PgwNetworkSource calls through v2ApiService:
 * a push payment with a version header, a payment update and a merchant detail lookup. The paths
 * begin with a slash, so Retrofit resolves them against the host of the base URL and drops any
 * path the base URL has.
 */
package com.talneto.pgw_sdk_android.api.network;

import com.talneto.pgw_sdk_android.api.merchantDetail.MerchantDetailResponse;
import com.talneto.pgw_sdk_android.api.mpesaPush.MpesaPushPayments;
import com.talneto.pgw_sdk_android.api.mpesaPush.MpesaPushPaymentsResponse;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface V2APIService {



    @POST("/transaction/v2/payment/mpesastkpush")
    Call<MpesaPushPaymentsResponse> MpesaPushPayments(@Header("version") String version , @Body MpesaPushPayments request);

    @POST("/transaction/v2/paymentupdate")
    Call<PaymentUpdateResponse> updatePayment(@Body PaymentUpdate ref);

   /**
    * outletCode comes first in the path, which is why getMechantDetails passes the outlet code
    * before the merchant code.
    */
   @GET("/payment/v2/merchants/{outletCode}/{merchantcode}")
    Call<MerchantDetailResponse> merchantDetails(@Path("outletCode") String outletCode, @Path("merchantcode") String merchantcode);


}
