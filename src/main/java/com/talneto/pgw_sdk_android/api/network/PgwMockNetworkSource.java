/*
 * Talks to the payment gateway for the SDK through one shared instance and static Retrofit
 * services. authoriseMerchant must run first: it posts the credentials, rebuilds the token-bearing
 * services from the returned token, and then fetches merchant details. The bill and payment
 * methods check that those services exist, run their call synchronously, and map I/O failures to
 * code 500 and non-2xx replies to the HTTP message and code. Because the services are static, one
 * login serves every caller in the process.
 */
package com.talneto.pgw_sdk_android.api.network;

import androidx.annotation.NonNull;

import com.talneto.pgw_sdk_android.BuildConfig;
import com.talneto.pgw_sdk_android.api.TokeInterceptor;
import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.identity.IdentityRequest;
import com.talneto.pgw_sdk_android.api.identity.IdentityResponse;
import com.talneto.pgw_sdk_android.api.merchantAuth.MerchantAuthRequest;
import com.talneto.pgw_sdk_android.api.merchantAuth.MerchantAuthResponse;
import com.talneto.pgw_sdk_android.api.merchantDetail.MerchantDetailResponse;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;
import com.talneto.pgw_sdk_android.forpublic.BillQueryResp;
import com.talneto.pgw_sdk_android.forpublic.PaymentQueryResp;
import com.talneto.pgw_sdk_android.forpublic.PgwSdkException;
import com.talneto.pgw_sdk_android.forpublic.auth.AuthData;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.MerchantDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles all network logic of the SDK.
 */
public class PgwMockNetworkSource {

    public static PgwMockNetworkSource sInstance;
    private static final Object LOCK = new Object();
    /**
     * These services are cached statically and shared by every instance. Each login rebuilds the
     * token-bearing ones.
     */
    private static IdentityService identityService;
    private static IApiService iApiService;
    private static V2APIService v2APIService;

    private PgwMockNetworkSource() {

    }

    /**
     * Returns the instance of the class.
     */
    public static synchronized PgwMockNetworkSource getInstance() {

        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new PgwMockNetworkSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * Built once on first use and never cleared, unlike the token-bearing services; it uses the
     * HTTPS client without a token interceptor, since login happens before any token exists.
     */
    private static IdentityService getInitService() {
        if (identityService == null) {
            OkHttpClient.Builder httpsClientBuilder = getHttpsClientBuilder();
            OkHttpClient okHttp = httpsClientBuilder.build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api-test.pgw.example/").client(okHttp).addConverterFactory(GsonConverterFactory.create()).build();
            identityService = retrofit.create(IdentityService.class);
        }
        return identityService;
    }

    /**
     * The token is captured when the service is built; identity clears the cached service first,
     * so each login builds it with its own token. v2APIService is built alongside it.
     */
    private static IApiService getiApiService(String token) {
        if (iApiService == null) {
            // serializeNulls makes request bodies include null fields as JSON null instead of
            // leaving them out.
            Gson lGson = new GsonBuilder().serializeNulls().create();
            OkHttpClient.Builder httpsClientBuilder = getHttpsClientBuilder();
            // Each rebuild starts from a fresh HTTPS builder, so the interceptor for the new token
            // is the only one on the client.
            OkHttpClient okHttp = httpsClientBuilder.addInterceptor(new TokeInterceptor(token)).build();

            OkHttpClient lOkHttpClient = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).readTimeout(30, TimeUnit.SECONDS).writeTimeout(15, TimeUnit .SECONDS ) .build();

            Retrofit.Builder builder = new Retrofit.Builder().baseUrl("http://10.0.2.2:3000/").client(lOkHttpClient).addConverterFactory(GsonConverterFactory.create());

            // Both interfaces come from this one Retrofit, so they share the client, the token and
            // the null-writing Gson.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api-test.pgw.example/").client(okHttp).addConverterFactory(GsonConverterFactory.create(lGson)).build();
            iApiService = retrofit.create(IApiService.class);
            v2APIService = retrofit.create(V2APIService.class);
        }

        return iApiService;
    }

    /**
     * Login counts as active once the static API service exists, so a login by one caller counts
     * for all callers.
     */
    private boolean isLoginActive() {
        return iApiService != null;
    }

    /**
     * Guard run before each call that needs a token; it fails with code 401 until a login has
     * built the service.
     */
    private void checkLogin() throws PgwSdkException {
        if (!this.isLoginActive()) throw new PgwSdkException("Not Logged in.", 401);
    }


    @NonNull
    private static OkHttpClient.Builder getHttpsClientBuilder() {
        OkHttpClient.Builder builder = null;
        try {
            // Init with a null KeyStore loads the platform's default trusted certificates into
            // this factory.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory overload needs a single X509TrustManager, so any other
            // shape is rejected here and is then caught below like any other setup error.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];


            // Sockets come from SSLConfig's context, while certificate checks use the default
            // trust manager found above.
            builder = new OkHttpClient.Builder().sslSocketFactory(SSLConfig.getOpenSSLContext().getSocketFactory(), trustManager);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logging);

            if (BuildConfig.DEBUG) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null when setup threw, in which case a caller that calls build on it gets a
        // NullPointerException.
        return builder;
    }

    /**
     * Logs in with the user's credentials and, on a 2xx reply, rebuilds the API services with the
     * returned access token; any other status throws PgwSdkException with the HTTP message and
     * code.
     */
    private void identity(IdentityRequest request, String apiKey) throws Exception {
        // These fixed values are sent as the merchantCode and service form fields on every login.
        String userId = "Apigee001";
        String service = "ECOMMERCE";

        Call<IdentityResponse> authCall = getInitService().auth(apiKey, IdentityRequest.getGrant_type(),
                request.getUsername(),
                request.getPassword(), userId, service);
        // execute blocks the calling thread until the reply arrives and throws IOException on
        // network failure; on Android, calling it on the main thread throws
        // NetworkOnMainThreadException.
        Response<IdentityResponse> response = authCall.execute();

        if (response.isSuccessful()) {
            IdentityResponse body = response.body();
            // The service built for an earlier token is dropped, so this login's token takes effect.
            iApiService = null;
            iApiService = getiApiService(body.getAccess_token());
        } else {
            throw new PgwSdkException(response.message(), response.code());

        }
    }

    /**
     * Needs v2APIService, which exists only after a login has built the token-bearing services;
     * outletCode is passed first, then merchantCode.
     */
    private MerchantDetails getMechantDetails(String merchantCode, String outletCode) throws Exception {

        Call<MerchantDetailResponse> call = v2APIService.merchantDetails(outletCode, merchantCode);
        Response<MerchantDetailResponse> response = call.execute();

        if (response.isSuccessful()) {
            MerchantDetailResponse body = response.body();
            // Arguments follow MerchantDetails's parameter order, which places the city name
            // before enforce3ds, unlike the response's own constructor.
            return new MerchantDetails(body.getMerchantName(), body.getMerchantCode(), body.getMerchantStatus(), body.getChannels(), body.getMerchantCategoryId(), body.getMerchantCategoryIdpass(), body.getCityName(), body.getEnforce3ds(), body.getPostalZipCode(), body.getStreet(), body.getCompleteNumber(), body.getEmailAddress(), body.getCountry());

        } else {
            throw new PgwSdkException(response.message(), response.code());
        }
    }

    /**
     * Posts a copy of the given request over the token-bearing service and returns the parsed body
     * for a 2xx reply; any other status throws with the HTTP message and code.
     */
    private MerchantAuthResponse getMerchantAuthResponse(MerchantAuthRequest merchantAuthRequest) throws Exception {
        Call<MerchantAuthResponse> call = iApiService.authoriseMerchant(new MerchantAuthRequest(merchantAuthRequest.getUsername(), merchantAuthRequest.getKey(), merchantAuthRequest.getService()));
        Response<MerchantAuthResponse> response = call.execute();

        if (response.isSuccessful()) {
            return response.body();
        }
        throw new PgwSdkException(response.message(), response.code());
    }


    /**
     * Public entry point that logs in and then returns the merchant's details, so it must run
     * before any bill or payment call. For example, a login reply of 401 with reason
     * "Unauthorized" surfaces as PgwSdkException("Unauthorized", 401), while a timeout during the
     * detail fetch surfaces with code 500.
     */
    public MerchantDetails authoriseMerchant(AuthData authData) throws PgwSdkException {

        try {
            // A PgwSdkException from identity keeps its HTTP code, and anything else becomes 500.
            identity(new IdentityRequest(authData.getUsername(), authData.getPassword()), authData.getAPIKEY());
        } catch (Exception e) {
            if (e instanceof PgwSdkException) throw ((PgwSdkException) e);
            throw new PgwSdkException(e.getMessage(), 500);
        }
        if (this.isLoginActive()) {
            try {
                return getMechantDetails(authData.getMerchantCode(), authData.getOutletCode());
            } catch (Exception e) {
                if (e instanceof PgwSdkException) throw ((PgwSdkException) e);
                else throw new PgwSdkException(e.getMessage(), 500);
            }
        }

        // Thrown only if no API service exists after the login step, with the same status as
        // checkLogin.
        throw new PgwSdkException("Not Logged in", 401);

    }

    /**
     * Needs a prior login; for example, a 400 reply with reason "Bad Request" throws
     * PgwSdkException("Bad Request", 400), and a dropped connection throws with code 500.
     */
    public OrderResponse createBill(CreateOrder createOrder) throws PgwSdkException {
        checkLogin();
        Call<OrderResponse> call = iApiService.createBill(createOrder);
        Response<OrderResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {
            return response.body();
        }

        throw new PgwSdkException(response.message(), response.code());
    }


    /**
     * Looks up a bill by a reference that IApiService places in the URL path; the login check and
     * error mapping match createBill.
     */
    public BillQueryResp queryBill(String reference) throws PgwSdkException {
        checkLogin();
        Call<BillQueryResp> call = iApiService.queryBill(reference);
        Response<BillQueryResp> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {
            return response.body();
        }

        throw new PgwSdkException(response.message(), response.code());
    }

    /**
     * Uses v2APIService while checkLogin tests iApiService; the two are always built together, so
     * v2APIService exists after a login.
     */
    public PaymentUpdateResponse updatePayment(PaymentUpdate request) throws PgwSdkException {
        checkLogin();
        Call<PaymentUpdateResponse> call = v2APIService.updatePayment(request);
        Response<PaymentUpdateResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {
            return response.body();
        }

        throw new PgwSdkException(response.message(), response.code());
    }


    /**
     * Sends the reference as the billReference query parameter rather than in the path; the other
     * steps match createBill.
     */
    public PaymentQueryResp queryPayment(String billReference) throws PgwSdkException {
        checkLogin();
        Call<PaymentQueryResp> call = iApiService.queryPayment(billReference);
        Response<PaymentQueryResp> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {
            return response.body();
        }

        throw new PgwSdkException(response.message(), response.code());
    }


}
