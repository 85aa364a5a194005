/*
 * Authorises a merchant and then starts bill, payment and order operations. getSDK keeps the
 * application context and outlet code, runs authorisation on the networkIO executor and, on
 * success, stores the merchant details statically and passes a new instance to
 * SetUpResp.onConnected. The query and update methods each run one PgwNetworkSource call on
 * networkIO. Each sends its result, or a PgwSdkException turned into an ErrorResponse with its
 * code and message, to the callback on that thread.
 */
package com.talneto.pgw_sdk_android.forpublic;

import android.content.Context;
import android.content.Intent;

import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.network.AppExecutors;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.forpublic.auth.AuthData;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.MerchantDetails;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.PaymentResponse;
import com.talneto.pgw_sdk_android.getstarted.PgwMainActivity;

import java.util.Date;

public class PgwSdk {
    /**
     * It is only ever set to true, after a successful authorisation, so it stays true for the
     * process even if a later getSDK call fails.
     */
    private static boolean isConnected = false;

    private String currency;

    /**
     * Static, so every instance reads the merchant from the latest successful authorisation, not
     * the one that created it.
     */
    private static MerchantDetails merchantDetails;


    private PgwSdk pgwSdk = this;

    private static Context context;
    private static String outletCode;
    private String logo;

    private PgwSdk(){}

    public MerchantDetails getMerchantDetails() {
        return merchantDetails;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Returns at once; the outcome reaches response later on the networkIO thread.
     */
    public static void getSDK(final AuthData authData, final SetUpResp response, Context c){
        // Context and outlet code are stored before the request starts. They stay in place even
        // when authorisation fails. Only the application context is kept, so a calling activity
        // is not held after it is destroyed.
        context = c.getApplicationContext();
        outletCode = authData.getOutletCode();
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this worker thread. On PgwSdkException the assignments below are
                    // skipped, so merchantDetails and isConnected keep any earlier values.
                    merchantDetails = PgwNetworkSource.getInstance().authoriseMerchant(authData);
                    isConnected = true;
                    response.onConnected(new PgwSdk());
                } catch (PgwSdkException e) {
                    e.printStackTrace();
                    response.onError(new ErrorResponse(e.getCode(),e.getMessage()));
                }
            }
        });
    }

    public static final int CREATE_ORDER = 1024;
    public static final int MAKE_PAYMENT = 1025;

    /**
     * Unlike the public network calls, this one does not print the stack trace before reporting
     * the error.
     */
    private void createOrder(final CreateOrder createOrder, final CreatOrderResponse response){
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderResponse orderResponse = PgwNetworkSource.getInstance().createBill(createOrder);
                    response.onOrderCreated(orderResponse);
                } catch (PgwSdkException e) {
                    response.onError(new ErrorResponse(e.getCode(),e.getMessage()));
                }
            }
        });
    }

    /**
     * Callbacks arrive on the networkIO worker, so any view updates in them must be posted to the
     * main thread.
     */
    public void queryBill(final String ref, final PGWBillQueryResponse response){
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    response.onBillQuery(PgwNetworkSource.getInstance().queryBill(ref));
                } catch (PgwSdkException e) {
                    e.printStackTrace();
                    response.onError(new ErrorResponse(e.getCode(),e.getMessage()));
                }
            }
        });
    }

    /**
     * The update runs on networkIO. Its result or its error is delivered to response on that
     * thread.
     */
    public void updatePayment(final PaymentUpdate paymentUpdate, final PaymentResponse response){
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    response.onPaymentUpdate(PgwNetworkSource.getInstance().updatePayment(paymentUpdate));
                } catch (PgwSdkException e) {
                    e.printStackTrace();
                    response.onError(new ErrorResponse(e.getCode(),e.getMessage()));
                }
            }
        });
    }

    /**
     * billReference goes to PgwNetworkSource.queryPayment unchanged; no empty or null check is
     * made here.
     */
    public void queryPayment(final String billReference, final PGWPaymentQueryResponse response){
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    response.onPaymentQuery(PgwNetworkSource.getInstance().queryPayment(billReference));
                } catch (PgwSdkException e) {
                    e.printStackTrace();
                    response.onError(new ErrorResponse(e.getCode(),e.getMessage()));
                }
            }
        });
    }

    /**
     * Returns an Intent for PgwMainActivity without starting it. It reads the static context and
     * outlet code, which are null until getSDK is called, and the merchant details, which are null
     * until authorisation succeeds.
     */
    public Intent createOrder(float amount, String refNumber, String webSite,
                              String customerName,  String customerID, Date orderExpiryDate,
                              String description,  String currency,
                              String customerFirstName, String customerlastName, String customerEmail,
                              String customerPostcodeZip, String customerCity, String customerAddress,
                              String customerCountry){

        this.currency = currency;

        // The arguments are not in this method's parameter order: outletCode follows refNumber and
        // currency comes before orderExpiryDate, so both lists must be kept aligned when editing.
        return PgwMainActivity.newInstance(context, merchantDetails, amount, refNumber,
                outletCode, webSite, customerName, customerID, currency,
                 orderExpiryDate, description,
                 customerFirstName, customerlastName, customerEmail,
                 customerPostcodeZip, customerCity,  customerAddress, customerCountry);
    }

}
