/*
 * Checkout screen where a customer picks a mobile-money wallet to pay an order. The static
 * factories pack order and merchant data into Intent extras, and onCreate reads them back. It
 * turns the merchant's channel names into WalletOption entries and shows them in a horizontal
 * RecyclerView through WalletAdapter. When the adapter calls createBill, createOrder formats the
 * expiry in GMT and creates the bill on the network executor. On the success remark it replaces
 * the content with MobileWalletSummaryFragment on the UI thread, while a PgwSdkException shows an
 * error dialog instead. The close button, back button and system back all finish with
 * RESULT_CANCELED.
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.api.billCreation.BillCustomer;
import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.Order;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.network.AppExecutors;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.forpublic.PgwSdkException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MobileMoneyActivity extends AppCompatActivity{
    /**
     * Option codes stored in each WalletOption and handed back through createBill to createOrder,
     * which passes them to the summary fragment. Both Airtel channel names in
     * prepareWalletServices map to SEND_TO_AIRTEL, 3.
     */
    public static final int SEND_TO_AIRTEL = 3;
    public static final int SEND_TO_SAF = 4;
    public static final int MPESA_PUSH = 5;
    public static final int SEND_TO_TIGO=6;
    public static final int SEND_TO_EAZ = 7;
    public static final int EAZ_PUSH = 8;
    public static final int SEND_TO_VODACOM = 9;


    /**
     * Extra keys shared by both factories and onCreate; a value is only found if onCreate reads it
     * under the same key it was written with.
     */
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String COMPANY_EMAIL = "COMPANY_EMAIL";
    private static final String SUBTOTAL_AMOUNT = "SUBTOTAL_AMOUNT";
    private static final String CHANNEL = "CHANNEL";
    private static final String SYSTEM_CODE = "SYSTEM_CODE";
    private static final String REFERENCE = "REFERENCE";
    private static final String ORDER_ID = "ORDER_ID";
    private static final String REMARKS = "REMARKS";
    private static final String STATUS = "STATUS";
    private static final String MOBILENO = "MOBILENO";
    private static final String FEES_CHARGES = "FEES_CHARGES";
    private static final String TAG = "SUBTOTAL_AMOUNT";
    private static final String SERVICE_ID = "SERVICE_ID";
    private static final String MOBILE_NO = "MOBILE_NO";


    private static final String CURRENCY = "CURRENCY";
    private static final String PAYBILL = "PAYBILL";
    private static final String ORDER_REF = "ORDER_REF";
    private static final String EXPIRY_DATE = "EXPIRY_DATE";
    private static final String MERCHANT_CHANNELS = "MERCHANT_CHANNELS";
    private static final String MERCHANT_CODE = "MERCHANT_CODE";
    private static final String MERCHANT_CURRENCY = "MERCHANT_CURRENCY";
    private static final String OUTLET_CODE = "OUTLET_CODE";
    private static final String MERCHANT_DESCRIPTION = "MERCHANT_DESCRIPTION";
    public TextView coName;
    public ImageButton closeBtn;
    public TextView backBtn;
    public TextView cName;
    public TextView cEmail;
    public TextView cCurrency;
    public TextView sTotal;
    public TextView oId;
    public android.widget.ImageView profileImage;
    public String imageText;

    /**
     * Filled in onCreate from the extras, then handed to WalletAdapter and read again by
     * createOrder and the summary fragment.
     */
    public Float feesCharge;
    public String channel;
    public long serviceId;
    public String reference;
    public String systemCode;
    public String remarks;
    public String mobileNo;
    public Boolean status;

    private String[] channels;
    private String outletCode;
    private String merchantCode;
    private String merchantCurrency;
    private String paybill;
    private String orderRef;
    private String orderDesc;
    private Long expiryDate;



    private RecyclerView recyclerView;
    private WalletAdapter adapter;
    private List<WalletOption> walletList;

    String companyName;
    String companyEmail;
    String orderId;
    float subtotalAmount;



    /**
     * Builds the Intent for a full order. Fees are derived rather than passed: orderAmount 105.50
     * with subtotalAmount 100.00 stores FEES_CHARGES 5.50. expiryDate must be non-null, since
     * putLong unboxes it and a null Long throws NullPointerException.
     */
    public static Intent newInstance(Context context, String orderRef, String[] channels, Long expiryDate,
                                     String orderDesc, String outletCode, String merchantCode,
                                     String merchantCurrency, String paybills, String companyName,
                                     String companyEmail, float subtotalAmount, String orderId, float orderAmount,
                                     long serviceId, String channel, String reference, String systemCode,
                                     String remarks, String mobileNo, boolean status){
        Bundle b = new Bundle();
        b.putString(COMPANY_NAME, companyName);
        b.putString(COMPANY_EMAIL, companyEmail);
        b.putFloat(SUBTOTAL_AMOUNT, subtotalAmount);
        b.putFloat(FEES_CHARGES, orderAmount - subtotalAmount);
        b.putString(ORDER_ID, orderId);
        b.putString(CHANNEL, channel);
        b.putLong(SERVICE_ID, serviceId);
        b.putString(REFERENCE, reference);
        b.putString(SYSTEM_CODE, systemCode);
        b.putString(REMARKS, remarks);
        b.putString(MOBILENO,mobileNo);
        b.putString(PAYBILL,paybills);
        b.putBoolean(STATUS, status);
        b.putString(ORDER_REF, orderRef);
        b.putString(OUTLET_CODE, outletCode);
        b.putString(MERCHANT_CODE, merchantCode);
        b.putString(MERCHANT_CURRENCY, merchantCurrency);
        b.putString(MERCHANT_DESCRIPTION, orderDesc);
        b.putLong(EXPIRY_DATE, expiryDate);
        b.putCharSequenceArray(MERCHANT_CHANNELS, channels);



        Intent intent = new Intent(context, MobileMoneyActivity.class);
        intent.putExtras(b);



        return intent;
    }

    /**
     * Shorter factory for the mobile path. It writes no ORDER_ID, CHANNEL, SERVICE_ID, REFERENCE,
     * SYSTEM_CODE, REMARKS or STATUS, so onCreate falls back to null strings, serviceId 0, status
     * true and orderId "". FEES_CHARGES here holds the subtotal itself, so 100.00 in gives 100.00
     * as fees. expiryDate must be non-null for the same unboxing reason as in newInstance.
     */
    public static Intent newInstanceMobile(Context context, String paybills, String companyName, String companyEmail, float subtotalAmount,
                                           String orderRef, String outletCode, String merchantCode,
                                           String merchantCurrency, String[] channels, Long expiryDate, String orderDesc, String mobileNo) {
        Bundle b = new Bundle();
        b.putString(COMPANY_NAME, companyName);
        b.putString(COMPANY_EMAIL, companyEmail);
        b.putFloat(SUBTOTAL_AMOUNT, subtotalAmount);
        b.putFloat(FEES_CHARGES, subtotalAmount);
        b.putString(ORDER_REF, orderRef);
        b.putString(OUTLET_CODE, outletCode);
        b.putString(MERCHANT_CODE, merchantCode);
        b.putString(MERCHANT_CURRENCY, merchantCurrency);
        b.putString(MERCHANT_DESCRIPTION, orderDesc);
        b.putLong(EXPIRY_DATE, expiryDate);
        b.putCharSequenceArray(MERCHANT_CHANNELS, channels);
        b.putString(MOBILENO,mobileNo);
        b.putString(PAYBILL,paybills);




        Intent intent = new Intent(context, MobileMoneyActivity.class);
        intent.putExtras(b);



        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_money);

        recyclerView = findViewById(R.id.recycler_view);
        cName = findViewById(R.id.company_name);
        cEmail = findViewById(R.id.company_email);
        oId = findViewById(R.id.order_id);
        sTotal = findViewById(R.id.subtotal_amount);
        profileImage = findViewById(R.id.profile_image);

        // First read of the extras, using the defaults of the Intent getters; several of these
        // values are read again just below.
        companyName = getIntent().getStringExtra(COMPANY_NAME);
        companyEmail = getIntent().getStringExtra(COMPANY_EMAIL);
        subtotalAmount = getIntent().getFloatExtra(SUBTOTAL_AMOUNT,0.0f);
        feesCharge = getIntent().getFloatExtra(FEES_CHARGES,0.0f);
        orderId = getIntent().getStringExtra(ORDER_ID);
        channel = getIntent().getStringExtra(CHANNEL);
        serviceId = getIntent().getLongExtra(SERVICE_ID, 0);
        reference = getIntent().getStringExtra(REFERENCE);
        systemCode = getIntent().getStringExtra(SYSTEM_CODE);
        remarks = getIntent().getStringExtra(REMARKS);
        status = getIntent().getBooleanExtra(STATUS, true);
        orderRef = getIntent().getStringExtra(ORDER_REF);
        outletCode = getIntent().getStringExtra(OUTLET_CODE);
        merchantCode = getIntent().getStringExtra(MERCHANT_CODE);
        merchantCurrency = getIntent().getStringExtra(MERCHANT_CURRENCY);
        expiryDate = getIntent().getLongExtra(EXPIRY_DATE, 0);
        orderDesc = getIntent().getStringExtra(MERCHANT_DESCRIPTION);
        mobileNo = getIntent().getStringExtra(MOBILENO);
        paybill=getIntent().getStringExtra(PAYBILL);

        // getExtras is only non-null when the Intent carries extras, which both factories always
        // add, so this activity must be started through one of them. The two-argument getString
        // returns "" when the key is missing or mapped to null, which keeps companyName non-null
        // for the substring call below.
        Bundle extras = getIntent().getExtras();

        companyName = extras.getString(COMPANY_NAME, "");
        companyEmail = extras.getString(COMPANY_EMAIL, "");
        subtotalAmount = extras.getFloat(SUBTOTAL_AMOUNT, 0f);
        orderId = extras.getString(ORDER_ID, "");
        outletCode = extras.getString(OUTLET_CODE,"");
        // channels stays null if MERCHANT_CHANNELS is absent, and prepareWalletServices loops over
        // it, so the channels argument of the factories must not be null.
        channels = (String[]) extras.getCharSequenceArray(MERCHANT_CHANNELS);

        // Needs at least one character: an empty companyName throws
        // StringIndexOutOfBoundsException here. For a name "Shop" the round red badge shows "S".
        imageText = companyName.substring(0, 1);
        TextDrawable textDrawable = TextDrawable.builder().buildRound(imageText, Color.RED);
        profileImage.setImageDrawable(textDrawable);


        cName.setText(companyName);
        cEmail.setText(companyEmail);
        // The order label uses orderRef, not orderId.
        oId.setText("Order ID  # "+ orderRef);
        // Formats to two decimals with Locale.ENGLISH, so the separator is always a dot; for
        // example, 99.5 shows as 99.50.
        sTotal.setText(String.format(Locale.ENGLISH, "%.2f", subtotalAmount));



        walletList = new ArrayList<>();

        // walletList must be filled before the adapter takes it, because the adapter is given this
        // same list and is notified only once, below.
        prepareWalletServices();
        adapter = new WalletAdapter(this, walletList, companyName, companyEmail, subtotalAmount,
                outletCode, systemCode, status, orderRef, feesCharge, channel, serviceId,
                remarks, merchantCode, merchantCurrency, mobileNo, new WalletAdapter.TransactionActions() {
            @Override
            public void createBill(String channel, int option) {
                createOrder(channel, option);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // This runs before the layout manager is attached and before the RecyclerView has any
        // children, so width and child count are both 0 here. padding_left then works out to (0 /
        // 2) - (95 * 0 / 2) = 0.
        int recycler_width = mLayoutManager.getWidth();
        int item_width = 95;
        int number_of_child_elements = recyclerView.getChildCount();
        int total_item_width = item_width * number_of_child_elements;
        int padding_left = Math.round((recycler_width / 2.0f) - (total_item_width / 2.0f));
        recyclerView.setPadding(padding_left, 0, 0, 0);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();




        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);

        // Close and back both end the screen as cancelled, the same result the system back key
        // gives.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });



    }

    /**
     * super is not called, so back always finishes the activity with RESULT_CANCELED instead of
     * first popping a summary fragment that createOrder added to the back stack.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Maps each channel name to wallet options by case-sensitive substring tests. A name can match
     * more than one test and each match adds entries, so duplicates in channels give duplicate
     * options. For channels {"MPESA", "EAZ"} the list becomes Safaricom (4), M-PESA Push (5),
     * EazzyPay (7) and Equitel Push (8), in that order.
     */
    private void prepareWalletServices() {
        // Indexes 1 and 4 hold the same drawable, used by the two Airtel channel names.
        int[] coverImage = new int[]{
                R.drawable.safaricom_mpesa,
                R.drawable.airtel_money,
                R.drawable.vodacom_mpesa_2,
                R.drawable.tigo_pesa,
                R.drawable.airtel_money,
                R.drawable.eazzypay,
                R.drawable.equitel
        };

        for (String item: channels
             ) {
            if(item.contains("MPESA")){
                WalletOption walletOption = new WalletOption("Safaricom", " ", coverImage[0], SEND_TO_SAF);
                walletList.add(walletOption);
                WalletOption pushOption = new WalletOption("M-PESA", "Push", coverImage[0], MPESA_PUSH);
                walletList.add(pushOption);
            }
            if(item.contains("AIRTEL254")){
                WalletOption walletOption = new WalletOption("Airtel", "Money ", coverImage[1], SEND_TO_AIRTEL);
                walletList.add(walletOption);
            }
            if (item.contains("Vodacom")){
                WalletOption walletOption = new WalletOption("Vodacom", "", coverImage[2], SEND_TO_VODACOM);
                walletList.add(walletOption);
            }
            if(item.contains("Tigo")){
                WalletOption walletOption = new WalletOption("Tigo", "Pesa", coverImage[3], SEND_TO_TIGO);
                walletList.add(walletOption);
            }
            if(item.contains("AMONEYKENYA")){
                WalletOption walletOption = new WalletOption("Airtel", "Money", coverImage[4], SEND_TO_AIRTEL);
                walletList.add(walletOption);
            }
            if(item.contains("EAZ")){
                WalletOption walletOption = new WalletOption("EazzyPay", "", coverImage[5], SEND_TO_EAZ);
                walletList.add(walletOption);
                WalletOption pushOption = new WalletOption("Equitel", "Push", coverImage[6], EAZ_PUSH);
                walletList.add(pushOption);
            }
            
        }

    }



    OrderResponse orderResponse;
    private void createOrder(String channel, int option) {
        // expiryDate is in epoch milliseconds and is printed in GMT with no zone suffix; the
        // default 0 gives 1970-01-01T00:00:00.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String ex = sdf.format(new Date(expiryDate));

        // The bill amount is subtotalAmount; the fees read in onCreate are not added to it.
        Order order = new Order(paybill, orderRef, subtotalAmount, merchantCurrency, ex, orderDesc, channel, outletCode);
        CreateOrder createOrder = new CreateOrder(new BillCustomer(companyName, outletCode), order);

        // The bill request runs on the network executor, off the main thread, so orderResponse is
        // written from that thread.
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                orderResponse = PgwNetworkSource.getInstance().createBill(createOrder);

                // Only this remark, in any letter case, opens the summary; any other remark leaves
                // the screen as it is, with no message.
                if (orderResponse.getRemarks().equalsIgnoreCase("Invoice created successfully")){
                    // Reference, system code, order ref, amount and service id come from the
                    // server response; the other arguments come from this activity's fields.
                    MobileWalletSummaryFragment summaryFragment = MobileWalletSummaryFragment.mobileWalletInstance(option, companyName, companyEmail,subtotalAmount, merchantCurrency,
                            orderResponse.getReference(),orderResponse.getSystemCode(), status, orderResponse.getOrderRef(), orderResponse.getAmount(),
                            channel, orderResponse.getServiceId(), remarks, mobileNo );
                    // Posted to the UI thread, so that it follows the placeholder summary that the tap
                    // commits; allowing state loss, as the customer may have left the app meanwhile.
                    runOnUiThread(() -> getSupportFragmentManager().beginTransaction().replace(R.id.contentView, summaryFragment).addToBackStack("null").commitAllowingStateLoss());



                }

            } catch (PgwSdkException e) {
                // Only PgwSdkException is caught, and its message is shown through the dialog on
                // the UI thread.
                showErrorFromThread(e.getMessage());
                e.printStackTrace();
            }
        });

    }

    /**
     * A null message, "Bad Request" in any letter case, or an empty message all show the same
     * generic text; any other message is shown as is.
     */
    private void showErrorFromThread(String  error ){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the UI-thread runnable because a Dialog must be created and shown
                // on the main thread.
                final Dialog dialog = new Dialog(MobileMoneyActivity.this);
                dialog.setContentView(R.layout.custom_dialog_layout);
                dialog.setTitle("OOPs");

                TextView txt = dialog.findViewById(R.id.textView);
                if (error == null || error.equalsIgnoreCase("Bad Request")){
                    txt.setText("We encountered an error ");
                }else if(error.isEmpty() || error == ""){
                    txt.setText("We encountered an error ");
                }else{
                    txt.setText(error);
                }

                Button dismissButton = dialog.findViewById(R.id.dismiss);
                dismissButton.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        });
    }

}
