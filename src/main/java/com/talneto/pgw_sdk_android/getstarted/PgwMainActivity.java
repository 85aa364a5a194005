/*
 * Shows a checkout summary for an order passed in through intent extras, lists the payment options
 * that the merchant's channel list allows, and hands the user on to card or mobile money screens.
 * The static factories pack order, customer and merchant values into a Bundle under the key
 * constants. onCreate reads them back into fields, fills the summary views and builds the option
 * list through preparePaymentList. Picking an option in PaymentsAdapter calls createOrder, which
 * sends a bill request on a network thread and starts the next activity from the UI thread. The
 * phone number that validate saves in the "PhoneBook" preferences is what the later screens
 * receive, and onActivityResult passes their result up to the caller.
 */
package com.talneto.pgw_sdk_android.getstarted;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.talneto.pgw_sdk_android.ErrorActivity;
import com.talneto.pgw_sdk_android.PaymentOption;
import com.talneto.pgw_sdk_android.PaymentsAdapter;
import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.SessionManager;
import com.talneto.pgw_sdk_android.api.billCreation.BillCustomer;
import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.Order;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.network.AppExecutors;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.cardcheckout.CardActivity;
import com.talneto.pgw_sdk_android.forpublic.PgwSdkException;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.MerchantDetails;
import com.talneto.pgw_sdk_android.mobilemoneycheckout.MobileMoneyActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hbb20.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PgwMainActivity extends AppCompatActivity {

    //Activity Results
    public static final int SEND_TO_CARD = 0x0001;
    /**
     * Request and option codes: preparePaymentList tags each option with one, createOrder compares
     * its option argument against them, and onActivityResult matches the request codes of the
     * screens started here.
     */
    public static final int SEND_TO_EAZZY_APP = 0x0002;
    public static final int SEND_TO_MOBILE_MONEY = 0x0003;
    public static final int SEND_TO_EAZZY_PUSH = 0x0004;
    public static final int SEND_TO_MOBILE_MONEY_AIRTEL_254 = 0x0005;
    public static final int SEND_TO_MOBILE_MONEY_A_MONEY = 0x0006;
    public static final int SEND_TO_MOBILE_MONEY_TIGO = 0x0007;
    public static final int SEND_TO_MOBILE_MONEY_VODACOM = 0x0008;
    /**
     * Request code for the screen that the adapter's mobileMoney callback opens directly, without
     * a bill request.
     */
    public static final int MOBILE_MONEY = 9090;
    private static final String TAG = "TAG";

    //SDK Options
    public static final String MERCHANT_NAME = "MERCHANT_NAME";
    /**
     * Extra keys shared by the factories and onCreate, so a value written under one constant must
     * be read with the same constant. MERCHANT_NAME and MERCHANT_OUTLET_ID carry the customerName
     * and customerId factory arguments, not merchant values.
     */
    public static final String MERCHANT_CODE = "MERCHANT_CODE";
    public static final String OUTLET_CODE = "OUTLET_CODE";
    public static final String MERCHANT_STATUS = "MERCHANT_STATUS";
    public static final String MERCHANT = "MERCHANT";
    public static final String MERCHANT_PAS = "MERCHANT_PAS";
    public static final String MERCHANT_CITY = "MERCHANT_CITY";
    public static final String ENFORCE3DS = "ENFORCE3DS";
    public static final String MERCHANT_POSTALCODE = "MERCHANT_POSTALCODE";
    public static final String MERCHANT_STREET = "MERCHANT_STREET";
    public static final String MERCHANT_EMAIL = "MERCHANT_EMAIL";
    public static final String MERCHANT_NUMBER = "MERCHANT_NUMBER";
    public static final String MERCHANT_COUNTRY = "MERCHANT_COUNTRY";
    public static final String MERCHANT_WEB_SITE = "MERCHANT_WEB_SITE";
    public static final String MERCHANT_AMOUNT = "MERCHANT_AMOUNT";
    public static final String MERCHANT_CURRENCY = "MERCHANT_CURRENCY";
    public static final String MERCHANT_ORDER_ID = "MERCHANT_ORDER_ID";
    public static final String MERCHANT_DESCRIPTION = "MERCHANT_DESCRIPTION";
    public static final String MERCHANT_ORDER_EXPIRY_DATE = "MERCHANT_ORDER_EXPIRY_DATE";
    public static final String MERCHANT_CHANNELS = "MERCHANT_CHANNELS";
    public static final String MERCHANT_DETAILS = "MERCHANT_DETAILS";
    public static final String MERCHANT_OUTLET_ID = "MERCHANT_OUTLET_ID";
    public static final String CUSTOMER_FIRSTNAME = "CUSTOMER_FIRSTNAME" ;
    public static final String CUSTOMER_LASTNAME = "CUSTOMER_LASTNAME" ;
    public static final String CUSTOMER_ZIPCODE =  "CUSTOMER_ZIPCODE" ;
    public static final String CUSTOMER_CITY  = "CUSTOMER_CITY" ;
    public static final String CUSTOMER_EMAIL  = "CUSTOMER_EMAIL" ;
    public static final String CUSTOMER_ADDRESS  = "CUSTOMER_ADDRESS" ;
    public static final String CUSTOMER_COUNTRY  = "CUSTOMER_COUNTRY" ;

    //XML
    private ImageButton closeBtn;
    private Button countryCodeOne;
    private RelativeLayout bottomSheet;
    private LinearLayout bottomSheetTop;
    /**
     * Drives the country-code bottom sheet: selectCountryCode expands it, and either setCountyCode
     * or a tap on bottomSheetTop collapses it.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private EditText mobileNo;
    private FrameLayout progressBar;
    public ImageView profileImage;
    public String imageText;
    /**
     * Dial code from the picker. It is taken in onCreate, refreshed by validate, and passed to the
     * card screen.
     */
    public String code;

    /**
     * Written on the network thread in createOrder and read inside the runnable posted to the UI
     * thread; it holds the latest bill response.
     */
    OrderResponse orderResponse;

    //Order Details
    private String paybill;
    private float orderSubAmount;
    private String orderRef;
    private String outletCode;

    public String merchantCurrency;
    /**
     * Order expiry in epoch milliseconds, as the factories packed it from Date.getTime.
     */
    private long expiryDate;
    String orderDesc;
    public  String merchantCode;

    //mobile Money
    private String message;
    /**
     * Channel entries from the extras. preparePaymentList needs this array to be non-null and
     * reads colon-separated fields from its first entry.
     */
    private String[] channels;
    private String countryCode;
    /**
     * Last number accepted by validate, without the dial code.
     */
    private String mobileNumber;

    //getStarted
    private SessionManager session;
    private RecyclerView recyclerView;
    private PaymentsAdapter adapter;
    private List<PaymentOption> paymentOptionsList;
    private TextView cName;
    private TextView cEmail;
    private TextView oId;
    private TextView sAmount;
    private TextView currency;
    /**
     * Starts as "" in onCreate and is overwritten by preparePaymentList with the third
     * colon-separated field of the first channel entry. createOrder sends it as the order currency
     * instead of merchantCurrency.
     */
    String newCurrency;

    //customer Details
    private String customerFirstName;
    private String customerlastName;
    private String customerEmail;
    private String customerPostcodeZip;
    private String customerCity;
    private String customerAddress;
    private String customerCountry;
    /**
     * These fields and the customer fields above hold extras that only newInstance writes. When
     * the screen is opened through newInstanceBack, getString returns null for each, and
     * CardActivity receives those nulls.
     */
    String merchantCategoryIdpass;
    String merchantPostalCode;
    String merchantCity;
    String merchantCategoryId;
    String merchant3dsforce;
    String merchantMerchantStreet;
    String merchantEmail;
    String merchantNumber;
    String merchantCountry;
    /**
     * Country picker whose selected dial code feeds code.
     */
    CountryCodePicker ccp;






    //Company details
    String companyName;
    String companyWebSite;
    LinearLayout layout_bg_top;
    TextDrawable textDrawable;

    /**
     * Sdk Factory Method
     */

    public static Intent newInstance(Context context, MerchantDetails merchantDetails, float amount, String orderId,
                                     String outletCode, String webSite,
                                     String customerName, String customerId, String currency, Date orderExpiryDate, String description,String customerFirstName ,
                                     String customerlastName,
                                     String customerEmail,
                                     String customerPostcodeZip,
                                     String customerCity,
                                     String customerAddress,
                                     String customerCountry


    ) {
        // orderExpiryDate must be non-null, since getTime is called on it. The bundle comes from
        // merchantDetails.getBundle, and these values are added to it before it is attached to the
        // intent.
        Intent intent = new Intent(context, PgwMainActivity.class);
        Bundle bundle = merchantDetails.getBundle();
        bundle.putFloat(MERCHANT_AMOUNT, amount);
        bundle.putString(MERCHANT_ORDER_ID, orderId);
        bundle.putString(MERCHANT_CURRENCY, currency);
        bundle.putString(MERCHANT_DESCRIPTION, description);
        bundle.putString(CUSTOMER_FIRSTNAME,customerFirstName);
        bundle.putString(CUSTOMER_LASTNAME,customerlastName);
        bundle.putString(CUSTOMER_ZIPCODE,customerPostcodeZip);
        bundle.putString(CUSTOMER_CITY,customerCity);
        bundle.putString(CUSTOMER_EMAIL,customerEmail);
        bundle.putString(CUSTOMER_ADDRESS,customerAddress);
        bundle.putString(CUSTOMER_COUNTRY,customerCountry);

        bundle.putLong(MERCHANT_ORDER_EXPIRY_DATE, orderExpiryDate.getTime());
        bundle.putString(MERCHANT_WEB_SITE, webSite);
        bundle.putString(OUTLET_CODE, outletCode);
        bundle.putString(MERCHANT_CODE, merchantDetails.getMerchantCode());
        bundle.putString(MERCHANT, merchantDetails.getMerchant());
        bundle.putString(MERCHANT_PAS, merchantDetails.getMerchantPassword());
        // Channels are stored as a CharSequence array; onCreate casts the array back to String[].
        bundle.putCharSequenceArray(MERCHANT_CHANNELS, merchantDetails.getChannels());
        bundle.putString(MERCHANT_OUTLET_ID, customerId);
        bundle.putString(MERCHANT_NAME, customerName);
        bundle.putString(MERCHANT_CITY, merchantDetails.getCityName());
        bundle.putString(ENFORCE3DS, merchantDetails.getEnforce3ds());
        bundle.putString(MERCHANT_POSTALCODE, merchantDetails.getPostalZipCode());
        bundle.putString(MERCHANT_STREET, merchantDetails.getStreet());
        bundle.putString(MERCHANT_EMAIL, merchantDetails.getMerchantEmail());
        bundle.putString(MERCHANT_NUMBER, merchantDetails.getMerchantNumber());
        bundle.putString(MERCHANT_COUNTRY, merchantDetails.getMerchantCountry());
        intent.putExtras(bundle);
        return intent;

    }


    public static Intent newInstanceBack(Context context, String[] channels, float amount, String orderId,
                                         String outletCode, String webSite,
                                         String customerName, String customerId, String currency, Date orderExpiryDate, String description, String merchantCode) {
        // Starts from an empty Bundle and writes only the order fields, channels and merchantCode.
        // onCreate therefore reads null for the customer and merchant-detail keys, and keys read
        // with a default, such as MERCHANT_NAME, fall back to "".
        Intent intent = new Intent(context, PgwMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat(MERCHANT_AMOUNT, amount);
        bundle.putString(MERCHANT_ORDER_ID, orderId);
        bundle.putString(MERCHANT_CURRENCY, currency);
        bundle.putString(MERCHANT_DESCRIPTION, description);
        bundle.putLong(MERCHANT_ORDER_EXPIRY_DATE, orderExpiryDate.getTime());
        bundle.putString(MERCHANT_WEB_SITE, webSite);
        bundle.putString(OUTLET_CODE, outletCode);
        bundle.putString(MERCHANT_CODE, merchantCode);
        bundle.putCharSequenceArray(MERCHANT_CHANNELS, channels);
        bundle.putString(MERCHANT_OUTLET_ID, customerId);
        bundle.putString(MERCHANT_NAME, customerName);
        intent.putExtras(bundle);
        return intent;

    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgw_main);
        cName = findViewById(R.id.company_name);
        cEmail = findViewById(R.id.company_email);
        oId = findViewById(R.id.order_id);
        sAmount = findViewById(R.id.subtotal_amount);
        currency = findViewById(R.id.currency);
        mobileNo = findViewById(R.id.mobile_number);
        progressBar = findViewById(R.id.progressBar);
        profileImage = findViewById(R.id.profile_image);
        // The extras must be present: with no extras getExtras returns null, and the reads below
        // throw.
        Bundle bundle = getIntent().getExtras();
        // Keys read with a default fall back to "" or 0f; the others are null when absent.
        companyName = bundle.getString(MERCHANT_NAME, "");
        companyWebSite = bundle.getString(MERCHANT_WEB_SITE, "");
        orderSubAmount = bundle.getFloat(MERCHANT_AMOUNT, 0f);
        orderRef = bundle.getString(MERCHANT_ORDER_ID, "");
        outletCode = bundle.getString(OUTLET_CODE, "");
        merchantCurrency = bundle.getString(MERCHANT_CURRENCY);
        merchantCode = bundle.getString(MERCHANT_CODE);
        expiryDate = bundle.getLong(MERCHANT_ORDER_EXPIRY_DATE);
        // The stored CharSequence array is cast to String[]; preparePaymentList and the adapter
        // treat the entries as strings.
        channels = (String[]) bundle.getCharSequenceArray(MERCHANT_CHANNELS);
        orderDesc = bundle.getString(MERCHANT_DESCRIPTION);
        customerFirstName = bundle.getString(CUSTOMER_FIRSTNAME);
        customerlastName = bundle.getString(CUSTOMER_LASTNAME);
        customerEmail = bundle.getString(CUSTOMER_EMAIL);
        customerPostcodeZip = bundle.getString(CUSTOMER_ZIPCODE);
        customerCity = bundle.getString(CUSTOMER_CITY);
        customerAddress = bundle.getString(CUSTOMER_ADDRESS);
        customerCountry = bundle.getString(CUSTOMER_COUNTRY);
        merchantCategoryId = bundle.getString(MERCHANT);
        merchantCategoryIdpass = bundle.getString(MERCHANT_PAS);
        merchantCity = bundle.getString(MERCHANT_CITY);
        merchant3dsforce = bundle.getString(ENFORCE3DS);
        merchantPostalCode = bundle.getString(MERCHANT_POSTALCODE);
        merchantMerchantStreet = bundle.getString(MERCHANT_STREET);
        merchantEmail = bundle.getString(MERCHANT_EMAIL);
        merchantNumber = bundle.getString(MERCHANT_NUMBER);
        merchantCountry = bundle.getString(MERCHANT_COUNTRY);
        newCurrency = "";
        // companyName must have at least one character. Its first character is drawn as a round
        // red avatar, so "Acme" gives "A", and an empty name throws
        // StringIndexOutOfBoundsException.
        imageText = companyName.substring(0,1);
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(imageText,Color.RED);
        profileImage.setImageDrawable(drawable);

        ccp=findViewById(R.id.ccp);
         // validate() reads the dial code again, so a country picked later reaches the stored number
         // and the card screen.
         code = ccp.getSelectedCountryCode();

        cName.setText(companyName);
        cEmail.setText(companyWebSite);
        currency.setText(merchantCurrency);
        oId.setText(String.format("Order ID  # %s", orderRef));
        // The amount is fixed to two decimals in the English locale, so 1500.5 shows as "1500.50".
        sAmount.setText(String.format(Locale.ENGLISH, "%.2f", orderSubAmount));

        closeBtn = findViewById(R.id.close_btn);
        bottomSheetTop = findViewById(R.id.bottom_sheet_top);
        bottomSheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        recyclerView = findViewById(R.id.recycler_view);
        paymentOptionsList = new ArrayList<>();
        // The option list is filled before the adapter is built. This call also sets paybill and
        // newCurrency, which createOrder needs later.
        preparePaymentList();
        // The adapter gets the summary values and two callbacks: createBill for options that need
        // a bill request, and mobileMoney for opening the mobile money screen straight away.
        adapter = new PaymentsAdapter(this, paymentOptionsList, companyName, companyWebSite, channels,
                String.valueOf(orderSubAmount), orderRef, outletCode, merchantCode, merchantCurrency, expiryDate, bundle.getString(MERCHANT_DESCRIPTION), new PaymentsAdapter.TransactionActions() {
            @Override
            public void createBill(String channel, int option) {
                // The progress overlay stays up until createOrder, or its network callback, hides
                // it.
                progressBar.setVisibility(View.VISIBLE);
                createOrder(channel, option);

            }

            @Override
            public void mobileMoney() {
                // The value is "" until validate() has saved a number.
                SharedPreferences PhoneNo = getApplication().getSharedPreferences("PhoneBook", MODE_PRIVATE);
                String mobileNoVal = PhoneNo.getString("mobileNoVal", "");
                // Started with MOBILE_MONEY, so onActivityResult finishes this screen when the
                // child returns.
                startActivityForResult(MobileMoneyActivity.newInstanceMobile(PgwMainActivity.this, paybill, companyName, companyWebSite, orderSubAmount, orderRef, outletCode, merchantCode, merchantCurrency, channels, expiryDate, orderDesc, mobileNoVal), MOBILE_MONEY);

            }
        });

        // The list is horizontal with reverseLayout set to true, so items are laid out from the
        // end and the first option added sits at the far end.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        bottomSheetTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sheet's top strip hides the strip and collapses the sheet, the
                // reverse of selectCountryCode.
                bottomSheetTop.setVisibility(View.GONE);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED);
                finish();
            }
        });



    }



    @Override
    public void onStart() {
        super.onStart();

        // The listener is set again on each onStart, replacing the earlier one. It tints the phone
        // field's background one colour while focused and another colour otherwise.
        mobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    // mutate gives this view its own drawable state, so the colour filter does not
                    // spread to other views that share the same background drawable.
                    view.getBackground().mutate().setColorFilter(getResources().getColor(R.color.ln_verify_btn_disabled),
                            PorterDuff.Mode.SRC_ATOP);
                } else {
                    view.getBackground().mutate().setColorFilter(getResources().getColor(R.color.equity_grey),
                            PorterDuff.Mode.SRC_ATOP);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // On each return to the screen, the phone field loses focus and the soft keyboard is kept
        // hidden.
        mobileNo.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Shows the chosen dial code with a leading plus, so "44" becomes "+44". A countryFlag below
     * zero leaves the drawable unchanged. The method also stores the code in countryCode, hides
     * the strip and collapses the sheet.
     */
    public void setCountyCode(String _countryCode, int countryFlag) {
        if (countryFlag > -1) {
            countryCodeOne.setCompoundDrawablesWithIntrinsicBounds(countryFlag, 0, 0, 0);

        }
        countryCodeOne.setText(String.format("+%s", _countryCode));
        bottomSheetTop.setVisibility(View.GONE);
        countryCode = _countryCode;

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    /**
     * Opens the country-code sheet and shows its top strip; setCountyCode or a tap on that strip
     * closes it again.
     */
    public void selectCountryCode() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetTop.setVisibility(View.VISIBLE);
    }


    /**
     * Builds paymentOptionsList from channels by substring match. The mobile money option is added
     * at most once, while the card option and the third option are added once per matching entry.
     * Each match also sets paybill and newCurrency from channels[0] split on ":", taking fields 1
     * and 2, so "X:123:ABC" gives paybill "123" and newCurrency "ABC".
     */
    private void preparePaymentList() {
        //Images
        int[] covers = new int[]{R.drawable.mobile_money,
                R.drawable.card,
                R.drawable.eazzypay};
        // wallet stops a second mobile money option from being added when several matching
        // channels are listed.
        boolean wallet = false;
        for (String channel : channels) {
            // An entry containing "EAZB" also contains "EAZ". Such an entry adds the mobile money
            // option, if it is not yet present, as well as the third option.
            if (channel.contains("MPESA") || channel.contains("AIRTEL254") || channel.contains("Tigo") || channel.contains("AMONEYKENYA") || channel.contains("Vodacom")
                    || channel.contains("EAZ")) {
                PaymentOption a = new PaymentOption("Mobile Money", covers[0], SEND_TO_MOBILE_MONEY);
                if (!wallet) {
                    wallet = true;
                    paymentOptionsList.add(a);
                    // A first entry with fewer than three colon-separated fields throws
                    // ArrayIndexOutOfBoundsException here and in the two blocks below.
                    String[] separated = channels[0].split(":");
                    paybill = separated[1];
                    newCurrency = separated[2];
                }
            }

            if (channel.contains("CARD")) {
                PaymentOption a = new PaymentOption("Cards", covers[1], SEND_TO_CARD);
                paymentOptionsList.add(a);
                String[] separated = channels[0].split(":");
                paybill = separated[1];
                newCurrency = separated[2];
            }


            if (channel.contains("EAZB")) {
                PaymentOption a = new PaymentOption("Eazzy Banking", covers[2], SEND_TO_EAZZY_APP);
                paymentOptionsList.add(a);
                String[] separated = channels[0].split(":");
                paybill = separated[1];
                newCurrency = separated[2];
            }


        }
    }

    /**
     * Checks the phone field and, on success, stores the dial code and number in the "PhoneBook"
     * preferences as code-number: code "44" with "12345678" becomes "44-12345678". On failure it
     * sets an error on the field and returns false.
     */
    public boolean validate() {

        if (mobileNo.getText().toString().isEmpty()) {
            mobileNo.setError("Phone number is required");
            return false;
        }

        // Fewer than eight characters fails, so "1234567" is rejected and "12345678" passes.
        if (mobileNo.length() < 8) {
            mobileNo.setError("Phone number is invalid");
            return false;
        }

        mobileNumber = mobileNo.getText().toString();
        code = ccp.getSelectedCountryCode();
        SharedPreferences preferences = getSharedPreferences("PhoneBook", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mobileNoVal", code + "-" +mobileNumber);
        // commit returns only after the write, so the stored value is in place before createOrder
        // sends the request and the next screen reads it.
        editor.commit();

        return true;
    }


    /**
     * Builds the bill request from the launch extras plus paybill, newCurrency and outletCode,
     * then sends it on the network executor. Results come back through runOnUiThread, and the
     * option decides which screen opens next.
     */
    private void createOrder(final String channel, final int option) {
        Bundle bundle = getIntent().getExtras();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        String ex;
        // The expiry is formatted in GMT whatever the device time zone, so 0 ms becomes
        // "1970-01-01T00:00:00".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex = sdf.format(new Date(bundle.getLong(MERCHANT_ORDER_EXPIRY_DATE)));
        Order order = new Order(paybill, bundle.getString(MERCHANT_ORDER_ID, ""), bundle.getFloat(MERCHANT_AMOUNT, 0f),
                newCurrency,
                ex, bundle.getString(MERCHANT_DESCRIPTION), channel, outletCode);
        // The bill customer is built from the MERCHANT_NAME and MERCHANT_OUTLET_ID extras, which
        // hold the customerName and customerId factory arguments.
        final CreateOrder createOrder = new CreateOrder(new BillCustomer(bundle.getString(MERCHANT_NAME, ""), bundle.getString(MERCHANT_OUTLET_ID)), order);

        // Only this path needs the phone number, so it is checked and saved before the bill
        // request is sent.
        if (option == SEND_TO_MOBILE_MONEY) {
            if (validate()) {
                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking call on the network thread; orderResponse is then read
                            // inside the UI runnable.
                            orderResponse = PgwNetworkSource.getInstance().createBill(createOrder);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    // When the remarks say the bill is already cleared,
                                    // ErrorActivity is started and the dialog is shown instead of
                                    // the mobile money screen.
                                    if (orderResponse.getRemarks().equalsIgnoreCase("Bill already cleared")) {
                                        startNextActivity();
                                        showErrorFromThread("Bill already cleared");
                                    } else {
                                        SharedPreferences PhoneNo = getApplication().getSharedPreferences("PhoneBook", MODE_PRIVATE);
                                        String mobileNoVal = PhoneNo.getString("mobileNoVal", "");
                                        // The number is read after validate saved it, so it
                                        // matches what the field held.
                                        startActivityForResult(MobileMoneyActivity.newInstance(PgwMainActivity.this, orderRef, channels, expiryDate, orderDesc, outletCode, merchantCode,
                                                merchantCurrency, paybill, companyName, companyWebSite, orderSubAmount, orderRef, orderResponse.getAmount(), orderResponse.getServiceId(),
                                                orderResponse.getChannel(), orderResponse.getReference(), orderResponse.getSystemCode(), orderResponse.getRemarks(), mobileNoVal, orderResponse.isStatus()), SEND_TO_MOBILE_MONEY);
                                    }

                                }
                            });
                        } catch (PgwSdkException e) {
                            // On failure the progress overlay is hidden and the error is shown, as
                            // on the other path.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            showErrorFromThread(e.getMessage());
                        }
                    }
                });
            } else {
                // A failed validate leaves its error on the field, and this only removes the
                // overlay that createBill put up.
                progressBar.setVisibility(View.GONE);
            }
        }
        else {
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        orderResponse = PgwNetworkSource.getInstance().createBill(createOrder);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                // On this path a cleared bill only shows the dialog, and no screen
                                // is started.
                                if (orderResponse.getRemarks().equalsIgnoreCase("Bill already cleared")) {
                                    showErrorFromThread("Bill already cleared");
                                } else {
                                    switch (option) {
                                        // For this option nothing further starts after the overlay
                                        // is hidden.
                                        case SEND_TO_EAZZY_APP:
                                            break;

                                        case SEND_TO_CARD:
                                            SharedPreferences PhoneNo = getApplication().getSharedPreferences("PhoneBook", MODE_PRIVATE);
                                            String mobileNoVal = PhoneNo.getString("mobileNoVal", "");
                                            Log.e("retro",String.valueOf(merchantCategoryId));
                                            Log.e("retro",String.valueOf(orderResponse.getAmount()));
                                            // The card screen gets the order, the bill response,
                                            // the stored phone value, the dial code, and the
                                            // customer and merchant extras, and it returns under
                                            // SEND_TO_CARD.
                                            startActivityForResult(CardActivity.newInstance(PgwMainActivity.this, expiryDate, orderDesc, outletCode, paybill, companyName,
                                                    companyWebSite, orderSubAmount, orderRef, channels, merchantCode, orderResponse.getAmount(), merchantCurrency, orderResponse.getServiceId(), orderResponse.getChannel(),
                                                    orderResponse.getReference(), orderResponse.getSystemCode(), orderResponse.getRemarks(), orderResponse.isStatus(),mobileNoVal,code, customerFirstName,
                                                    customerlastName,
                                                    customerEmail,
                                                    customerPostcodeZip,
                                                    customerCity,
                                                    customerAddress,
                                                    customerCountry



                                                    ,merchantCategoryId,merchantCategoryIdpass,merchantCity,merchant3dsforce,merchantPostalCode,merchantMerchantStreet,merchantEmail,merchantNumber,merchantCountry),SEND_TO_CARD);
                                            break;


                                        default:

                                    }
                                }
                            }
                        });
                    } catch (PgwSdkException e) {
                        // showErrorFromThread hides the overlay itself on the UI thread, so this
                        // path needs no separate runnable.
                        showErrorFromThread(e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Opens ErrorActivity with the message field and the company name and site shown on this
     * screen.
     */
    private void startNextActivity() {
        startActivity(ErrorActivity.newInstance(this, message,companyName, companyWebSite));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's result and data become this activity's result before the switch, so the
        // caller receives them once this screen finishes. For other request codes the result is
        // set too, but the screen stays open.
        setResult(resultCode, data);
        switch (requestCode) {
            case SEND_TO_MOBILE_MONEY:
            case SEND_TO_CARD:
            case MOBILE_MONEY:
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Can be called from any thread, because all view work is posted to the UI thread. It hides
     * the overlay and shows a dialog whose single button only dismisses it.
     */
    private void showErrorFromThread(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(PgwMainActivity.this);
                dialog.setContentView(R.layout.custom_dialog_layout);
                dialog.setTitle("OOPs");
                TextView txt = dialog.findViewById(R.id.textView);
                // "Bad Request" or no message is replaced by a generic line; any other text is shown
                // as it is.
                if (error == null || error.equalsIgnoreCase("Bad Request")) {
                    txt.setText("We encountered an error ");

                } else {
                    txt.setText(error);

                }
                Button dismissButton = dialog.findViewById(R.id.dismiss);
                dismissButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install lets the app load classes from secondary dex files on platforms without
        // built-in multidex support.
        MultiDex.install(this);
    }



}
