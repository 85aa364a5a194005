/*
 * Wraps each gateway request in a blocking Retrofit call that returns the parsed body or throws
 * PgwSdkException. authoriseMerchant sends the login through the identity service. A successful
 * reply rebuilds the services that attach its access token, and then merchant details are fetched
 * through the version 2 service. Every later public method first checks that a login has built
 * iApiService, then executes one call on the caller's thread. An IOException becomes code 500, and
 * a non-2xx reply becomes the HTTP reason phrase and status code. Requests go to three base URLs;
 * the login and token-bearing clients take their TLS trust from a bundled certificate file.
 */
package com.talneto.pgw_sdk_android.api.network;

import com.talneto.pgw_sdk_android.BuildConfig;
import com.talneto.pgw_sdk_android.api.TokeInterceptor;
import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.MasterCardSessionResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.Process3dRequest.Process3dRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.Process3dResponse.Process3dResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.SecureCheck.SecurecheckRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.SecureCheckResponse.SecureCheckResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.payRequest.PayRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.transactionResponse.TransactionResponse;
import com.talneto.pgw_sdk_android.api.cardQuery.updateSession.updateSessionRequest;
import com.talneto.pgw_sdk_android.api.cardQuery.voidRequest.VoidRequest;
import com.talneto.pgw_sdk_android.api.eazzyPush.EazzyPushPayments;
import com.talneto.pgw_sdk_android.api.eazzyPush.EazzyPushPaymentsResponse;
import com.talneto.pgw_sdk_android.api.identity.IdentityRequest;
import com.talneto.pgw_sdk_android.api.identity.IdentityResponse;
import com.talneto.pgw_sdk_android.api.merchantDetail.MerchantDetailResponse;
import com.talneto.pgw_sdk_android.api.mpesaPush.MpesaPushPayments;
import com.talneto.pgw_sdk_android.api.mpesaPush.MpesaPushPaymentsResponse;
import com.talneto.pgw_sdk_android.api.paymentStatus.PaymentStatusResp;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;
import com.talneto.pgw_sdk_android.forpublic.BillQueryResp;
import com.talneto.pgw_sdk_android.forpublic.PaymentQueryResp;
import com.talneto.pgw_sdk_android.forpublic.PgwSdkException;
import com.talneto.pgw_sdk_android.forpublic.auth.AuthData;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.MerchantDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit services in static fields, so every instance shares them. authoriseMerchant
 * must succeed before any other call. Each login builds the token-bearing services anew; the
 * others are built once and reused afterwards.
 */
public class PgwNetworkSource {

    /**
     * Monitor for the inner null check in getInstance, which is also synchronized on the class.
     */
    private static final Object LOCK = new Object();
    /**
     * Created lazily by getInstance. The class has no instance fields, so the instance only gives
     * access to the static services below.
     */
    public static PgwNetworkSource sInstance;

    /**
     * Built on first use by getInstance's sibling getInitService and then kept. It carries no
     * token, so later logins reuse it unchanged.
     */
    private static IdentityService identityService;
    /**
     * Token-bearing service on the first base URL. Being non-null is what isLoginActive treats as
     * logged in, and identity clears and rebuilds it after each successful login.
     */
    private static IApiService iApiService;
    /**
     * Token-bearing service on the second base URL, used for merchant details, payment updates and
     * MpesaPushPayments. identity clears and rebuilds it on each successful login, as it does
     * iApiService.
     */
    private static V2APIService v2ApiService;

    /**
     * Card service on the third base URL. It has no token interceptor, so identity never clears
     * it: the first successful login builds it and later logins keep it. Its calls carry an
     * Authorization value supplied by the caller.
     */
    private static V2MpgsAPIService v2MpgsAPIService;

    private PgwNetworkSource() {

    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static synchronized PgwNetworkSource getInstance() {

        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new PgwNetworkSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * A base URL from BuildConfig; a system property of the given name points it elsewhere.
     */
    private static String baseUrl(String property, String url) {
        // When the property is unset, System.getProperty returns url, so the BuildConfig value
        // applies.
        return System.getProperty(property, url);
    }

    /**
     * Built with the version 1 client and default Gson, so it uses the same bundled certificate as
     * iApiService but attaches no token.
     */
    private static IdentityService getInitService() {
        if (identityService == null) {
            OkHttpClient okHttpClient = getOkHttpClient(1).build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl("pgw.url", BuildConfig.URL))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            identityService = retrofit.create(IdentityService.class);
        }
        return identityService;
    }

    /**
     * version 1 fills iApiService, 2 fills v2ApiService, and any other value fills
     * v2MpgsAPIService. A service already built is kept; identity clears the two token-bearing
     * ones first, so they carry the latest token.
     */
    private static void getiApiService(String token, int version) {
        if (version == 1) {
            if (iApiService == null) {
                // serializeNulls makes Gson write null fields as JSON null instead of omitting
                // them, so request bodies keep every key.
                Gson gsonNulls = new GsonBuilder().serializeNulls().create();
                // The interceptor is fixed with this token when the client is built. A new token
                // therefore needs a new client, which is why identity nulls the field before
                // calling here.
                OkHttpClient okHttpClient = getOkHttpClient(version).addInterceptor(new TokeInterceptor(token)).build();
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl("pgw.url", BuildConfig.URL))
                        .client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gsonNulls))
                        .build();
                iApiService = retrofit.create(IApiService.class);
            }
        } else if (version == 2) {
            if (v2ApiService == null) {
                Gson gsonNulls = new GsonBuilder().serializeNulls().create();
                OkHttpClient okHttpClient = getOkHttpClient(version).addInterceptor(new TokeInterceptor(token)).build();
                // The version 2 client loads the second certificate file in getOkHttpClient. The
                // base URL is BuildConfig.URL2 unless pgw.url2 is set.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl("pgw.url2", BuildConfig.URL2))
                        .client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gsonNulls))
                        .build();
                v2ApiService = retrofit.create(V2APIService.class);
            }
        } else {
            if (v2MpgsAPIService == null) {
                Gson gsonNulls = new GsonBuilder().serializeNulls().create();
                // The token is not read in this branch; the card calls pass their own
                // Authorization header per request.
                OkHttpClient okHttpClient = getUnPinnedOkHttpClient(version).build();
                Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl("pgw.url3", BuildConfig.URL3))
                        .client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gsonNulls))
                        .build();
                v2MpgsAPIService = retrofit.create(V2MpgsAPIService.class);
            }

        }
    }

    private static OkHttpClient.Builder getUnPinnedOkHttpClient(int version) {

        // No certificate pinning; relies on the platform's default trust store and hostname verification
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        return builder;
    }

    /**
     * Returns a builder whose TLS trust is a key store holding one certificate read from the
     * classpath. If a caught checked exception occurs, its stack trace is printed and the builder
     * comes back without the custom socket factory, so OkHttp's default trust applies.
     */
    private static OkHttpClient.Builder getOkHttpClient(int version) {


        String file_v2 = "res/raw/jengahq_.cer";
        String file_v1 = "res/raw/equitybankgroup_.cer";

        InputStream cert = PgwNetworkSource.class.getClassLoader().getResourceAsStream(file_v1);
        // Version 2 selects the second certificate file; every other version, including the 1 used
        // for the login service, keeps the first.
        if (version == 2) {
            cert = PgwNetworkSource.class.getClassLoader().getResourceAsStream(file_v2);
        }
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            try {
                ca = cf.generateCertificate(cert);
            } finally {
                try {
                    cert.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null input creates an empty key store; it must be loaded before
            // setCertificateEntry will accept an entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Initialising from this key store makes the trust managers accept only server chains
            // that lead to the bundled certificate, in place of the system roots.
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            final TrustManager[] trustManagers = tmf.getTrustManagers();
            // OkHttp's sslSocketFactory needs the X509TrustManager that backs the socket factory,
            // so exactly one such manager is required. Otherwise an IllegalStateException is
            // thrown; it is not in the catch list below, so it reaches the caller.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            okHttpBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return okHttpBuilder;
    }

    /**
     * Login state is read from iApiService alone, because identity builds all three services in
     * the same step.
     */
    private boolean isLoginActive() {
        return iApiService != null;
    }

    private void checkLogin() throws PgwSdkException {
        if (!isLoginActive()) {
            // Uses code 401, the same status an HTTP unauthorised reply carries.
            throw new PgwSdkException("Not Logged in.", 401);
        }
    }

    /*
API LOGIN CALL
 */
    private void identity(IdentityRequest identityRequest, String authorization, String merchantName) throws Exception {

        // The grant type comes from a static getter on IdentityRequest, not from the request
        // instance.
        String grantType = IdentityRequest.getGrant_type();
        // Every login asks for the ECOMMERCE operation type.
        String operationtype = "ECOMMERCE";
        // As authoriseMerchant passes them, authorization is the API key from AuthData and
        // merchantName is the merchant code.
        Call<IdentityResponse> call = getInitService().auth(authorization,
                grantType, identityRequest.getUsername(), identityRequest.getPassword(), merchantName, operationtype);
        // Blocks until the login reply arrives. An IOException here propagates to
        // authoriseMerchant, which rethrows it with code 500.
        Response<IdentityResponse> response = call.execute();

        if (response.isSuccessful()) {
            IdentityResponse identityResponse = response.body();
            // All three services are built from this one access token; the card-gateway service
            // does not use it. The services built for an earlier token are dropped first.
            iApiService = null;
            v2ApiService = null;
            getiApiService(identityResponse.getAccess_token(), 1);
            getiApiService(identityResponse.getAccess_token(), 2);
            getiApiService(identityResponse.getAccess_token(), 3);
        } else {
            // A rejected login leaves services from any earlier login in place, since the fields
            // are cleared only on success.
            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /**
     * Calls v2ApiService with the outlet code first, matching the path order, and copies thirteen
     * fields of the reply into a MerchantDetails. The caller must make sure v2ApiService is built;
     * authoriseMerchant checks this first.
     */
    private MerchantDetails getMechantDetails(String merchantcode, String Outletcode) throws Exception {
        Call<MerchantDetailResponse> call = v2ApiService.merchantDetails(Outletcode, merchantcode);
        Response<MerchantDetailResponse> response = call.execute();

        if (response.isSuccessful()) {
            MerchantDetailResponse merchantDetailResponse = response.body();
            return new MerchantDetails(
                    merchantDetailResponse.getMerchantName(),
                    merchantDetailResponse.getMerchantCode(),
                    merchantDetailResponse.getMerchantStatus(),
                    merchantDetailResponse.getChannels(),
                    merchantDetailResponse.getMerchantCategoryId(),
                    merchantDetailResponse.getMerchantCategoryIdpass(),
                    merchantDetailResponse.getCityName(),
                    merchantDetailResponse.getEnforce3ds(),
                    merchantDetailResponse.getPostalZipCode(),
                    merchantDetailResponse.getStreet(),
                    merchantDetailResponse.getCompleteNumber(),
                    merchantDetailResponse.getEmailAddress(),
                    merchantDetailResponse.getCountry());
        } else {
            // A non-2xx reply becomes a PgwSdkException carrying the HTTP reason phrase and status
            // code.
            throw new PgwSdkException(response.message(), response.code());
        }
    }

    /*
MERCHANT DETAILS CALL
 */
    public MerchantDetails authoriseMerchant(AuthData authData) throws PgwSdkException {
        //AUTHORIZE FIRST
        try {
            // An HTTP error from identity keeps its own code; any other login failure is rethrown
            // with code 500 and the original message.
            IdentityRequest identityRequest = new IdentityRequest(authData.getUsername(), authData.getPassword());
            identity(identityRequest, authData.getAPIKEY(), authData.getMerchantCode());
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof PgwSdkException) throw (PgwSdkException) e;
            throw new PgwSdkException(e.getMessage(), 500);
        }
        //AUTHOIZE END

        //GET MERCHANT DETAILS
        if (v2ApiService != null) {
            // identity builds v2ApiService before it returns normally, so this branch runs after
            // every successful login.
            try {
                return getMechantDetails(authData.getMerchantCode(), authData.getOutletCode());
            } catch (Exception e) {
                // Unlike the login step, this failure is not printed. A PgwSdkException from
                // getMechantDetails keeps its HTTP code; anything else becomes 500.
                if (e instanceof PgwSdkException) throw (PgwSdkException) e;
                throw new PgwSdkException(e.getMessage(), 500);
            }
        } else {
            throw new PgwSdkException("Not Logged in", 401);
        }


    }

    /*
    CREATE BILL
     */
    public OrderResponse createBill(CreateOrder createOrder) throws PgwSdkException {
        // Each public call from here on checks login first, so calling before authoriseMerchant
        // fails with code 401 and no network request is made.
        checkLogin();

        Call<OrderResponse> call = iApiService.createBill(createOrder);
        Response<OrderResponse> response;
        try {
            // execute blocks the calling thread; Android refuses network access on the main
            // thread, so callers must run this elsewhere.
            response = call.execute();
        } catch (IOException e) {
            // Network and read failures surface as code 500 with the IOException's message, the
            // same mapping used by every call below.
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            // A 2xx reply with an empty body gives null here, and it is returned as is.
            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
    QUERY BILL
     */
    public BillQueryResp queryBill(String billreferencenumber) throws PgwSdkException {
        checkLogin();

        // Goes through the version 1 service, which attaches the login token.
        Call<BillQueryResp> call = iApiService.queryBill(billreferencenumber);
        Response<BillQueryResp> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
   PAYMENT UPDATE
    */
    public PaymentUpdateResponse updatePayment(PaymentUpdate paymentUpdate) throws PgwSdkException {
        checkLogin();

        // Payment updates use the version 2 service and its base URL, though checkLogin still
        // tests only iApiService.
        Call<PaymentUpdateResponse> call = v2ApiService.updatePayment(paymentUpdate);
        Response<PaymentUpdateResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
                       PAYMENT QUERY
                        */
    public PaymentQueryResp queryPayment(String billreferencenumber) throws PgwSdkException {
        checkLogin();

        // Goes through the version 1 service, like queryBill.
        Call<PaymentQueryResp> call = iApiService.queryPayment(billreferencenumber);
        Response<PaymentQueryResp> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }
        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }


    /*
                    CARD QUERY
                        */
    public MasterCardSessionResponse queryCard(String version, String merchantCode, String authorization, JsonElement request) throws PgwSdkException {
        // Card calls use v2MpgsAPIService, which adds no token. authorization, version and
        // merchantCode come from the caller and fill the Authorization header and the URL path.
        checkLogin();

        // The request is sent as raw JSON, so its shape is entirely up to the caller.
        Call<MasterCardSessionResponse> call = v2MpgsAPIService.queryCard(authorization, version, merchantCode, request);

        Response<MasterCardSessionResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
                  UPDATE SESSION
                      */
    public MasterCardSessionResponse updateSession(String version, String merchantCode, String authorization, String session, updateSessionRequest request) throws PgwSdkException {
        checkLogin();

        // session names the card session to update and is placed in the path.
        Call<MasterCardSessionResponse> call = v2MpgsAPIService.updateSession(authorization, version, merchantCode, session, request);
        Response<MasterCardSessionResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
                SECURE CHECK CALL
                    */
    public SecureCheckResponse secureCheck(String version, String merchantCode, String authorization, String ref, SecurecheckRequest request) throws PgwSdkException {
        checkLogin();

        // secureCheck and secureAuth reach the same 3DSecureId path, with PUT here and POST in
        // secureAuth.
        Call<SecureCheckResponse> call = v2MpgsAPIService.secureCheck(authorization, version, merchantCode, ref, request);
        Response<SecureCheckResponse> response;

        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }


    /*
            SECURE CHECK AUTH CALL
                */
    public Process3dResponse secureAuth(String version, String merchantCode, String authorization, String ref, Process3dRequest request) throws PgwSdkException {
        checkLogin();

        Call<Process3dResponse> call = v2MpgsAPIService.secureAuth(authorization, version, merchantCode, ref, request);
        Response<Process3dResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
            COMPLETE PAYMENT CALL
                */
    public TransactionResponse completeTransaction(String version, String merchantCode, String authorization, String session, PayRequest request) throws PgwSdkException {
        checkLogin();

        // session is passed as the ref argument, which fills both the order and the transaction
        // segments of the path.
        Call<TransactionResponse> call = v2MpgsAPIService.completeTransaction(authorization, version, merchantCode, session, request);
        Response<TransactionResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
             VOID PAYMENT CALL
                 */
    public TransactionResponse voidPayment(String version, String merchantCode, String authorization, String session, VoidRequest request) throws PgwSdkException {
        checkLogin();

        // Uses the same PUT path as completeTransaction; only the body type differs.
        Call<TransactionResponse> call = v2MpgsAPIService.voidPayment(authorization, version, merchantCode, session, request);
        Response<TransactionResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {

            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
             EAZZY PAY CALL
                 */
    public EazzyPushPaymentsResponse EazzyPushPayments(EazzyPushPayments request) throws PgwSdkException {
        checkLogin();

        // Goes through the version 1 service with the login token.
        Call<EazzyPushPaymentsResponse> call = iApiService.EazzyPushPayments(request);
        Response<EazzyPushPaymentsResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }

        if (response.isSuccessful()) {
            return response.body();
        } else {

            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
             MPESA PUSH PAY
                 */
    public MpesaPushPaymentsResponse MpesaPushPayments(MpesaPushPayments request) throws PgwSdkException {
        checkLogin();
        // The version header is always the text "checkout" for this push, unrelated to the version
        // argument of the card calls.
        String version = "checkout";
        // Sent through the version 2 service and its base URL.
        Call<MpesaPushPaymentsResponse> call = v2ApiService.MpesaPushPayments(version, request);
        Response<MpesaPushPaymentsResponse> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }
        if (response.isSuccessful()) {
            return response.body();
        } else {
            throw new PgwSdkException(response.message(), response.code());
        }

    }

    /*
    CHECK PAYMENT STATUS
     */
    public PaymentStatusResp queryPaymentStatus(String billreferencenumber) throws PgwSdkException {
        checkLogin();

        // Goes through the version 1 service, like queryBill and queryPayment.
        Call<PaymentStatusResp> call = iApiService.queryPaymentStatus(billreferencenumber);
        Response<PaymentStatusResp> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new PgwSdkException(e.getMessage(), 500);
        }
        if (response.isSuccessful()) {
            return response.body();
        } else {
            throw new PgwSdkException(response.message(), response.code());
        }
    }
}
