/*
 * Shows an order summary with payment steps for one mobile-money method, then asks the payment
 * gateway whether the bill was paid. mobileWalletInstance packs the order, amount and channel data
 * into the fragment arguments, and onCreate unpacks them and works out rounded amount strings.
 * onCreateView binds the views, fills the screen through setData for paybill methods or
 * setDataPush for push methods, and wires the buttons. Paybill methods query the order when
 * Confirm Payment is pressed; push methods send a push request, then poll on a Timer and, for
 * Equitel, record the payment through updatePayment before MobileWalletConfirmationFragment
 * replaces this one. Network calls run on AppExecutors' network executor, view changes are posted
 * back with runOnUiThread, and the transaction reference passes between steps through the private
 * "refData" SharedPreferences.
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.eralp.circleprogressview.CircleProgressView;
import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.api.eazzyPush.Customer;
import com.talneto.pgw_sdk_android.api.eazzyPush.EazzyPushPayments;
import com.talneto.pgw_sdk_android.api.eazzyPush.EazzyPushPaymentsResponse;
import com.talneto.pgw_sdk_android.api.mpesaPush.MpesaPushPayments;
import com.talneto.pgw_sdk_android.api.mpesaPush.MpesaPushPaymentsResponse;
import com.talneto.pgw_sdk_android.api.network.AppExecutors;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.api.paymentStatus.PaymentStatusResp;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Address;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payee;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payer;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payment;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Transaction;
import com.talneto.pgw_sdk_android.forpublic.PaymentQueryResp;
import com.talneto.pgw_sdk_android.forpublic.PgwSdkException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields are shared by every listener and Timer task below, and those run on the UI thread, the
 * network executor and Timer threads. Amount fields are set once in onCreate, but reference and
 * paymentchannel are rewritten later: reference by the paybill and M-Pesa query results,
 * paymentchannel by setDataPush.
 */
public class MobileWalletSummaryFragment extends Fragment {
    private Intent mOnActivityResultIntent = null;
    /**
     * Argument keys: mobileWalletInstance writes under these keys and onCreate and onCreateView
     * read under the same ones. A key that is read but never written returns the Bundle default:
     * null for strings, 0 for numbers, false for booleans.
     */
    private final static String EXTRA_TYPE = "EXTRA_TYPE";
    private final static String EXTRA_AMOUNT = "EXTRA_AMOUNT";
    private final static String EXTRA_COMPANY_IMAGE = "EXTRA_COMPANY_IMAGE";
    private final static String EXTRA_NAME = "EXTRA_NAME";
    private final static String EXTRA_COMPANY_EMAIL = "EXTRA_COMPANY_EMAIL";
    private final static String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private final static String CURRENCY = "CURRENCY";
    private final static String MOBILE_NO = "MOBILE_NO";
    private final static String COMPANY_NAME = "COMPANY_NAME";
    private final static String COMPANY_EMAIL = "COMPANY_EMAIL";
    private final static String SUBTOTAL_AMOUNT = "SUBTOTAL_AMOUNT";
    private final static String REFERENCE = "REFERENCE";
    private final static String SYSTEM_CODE = "SYSTEM_CODE";
    private final static String ORDER_ID = "ORDER_ID";
    private final static String CHANNEL = "CHANNEL";
    private final static String REMARKS = "REMARKS";
    private final static String STATUS = "STATUS";
    private final static String FEES_CHARGE = "FEES_CHARGE";
    private final static String SERVICE_ID = "SERVICE_ID";

    /**
     * View references. They are bound in onCreateView and used by setData, setDataPush and the
     * listeners, so setData and setDataPush are only valid after the findViewById calls have run.
     */
    public TextView companyName ,error;
    public TextView companyMail;
    public TextView orderId;
    public TextView subtotalAmount;
    public TextView transactionFee;
    public TextView totalAmount;
    public CircleImageView walletImage;
    public TextView howToPayText;
    public TextView stepOne;
    public TextView stepTwoo;
    public TextView stepTwo;
    public TextView stepThree;
    public TextView stepFour;
    public TextView stepFive;
    public TextView stepSix;
    private EditText pushNumber;
    public TextView backBtn;
    public Button confirmPayment,eazzyconfirmPayment,submitDetails;
    public ImageButton closeBtn;
    public CircleProgressView mCircleProgressView;
    public ImageView profileImage;
    public String imageText;
    public FrameLayout progressBar;
    public LinearLayout linearLayouterror;
    /**
     * Row containers for the instruction steps. setData shows all seven for paybill methods;
     * setDataPush shows only row one next to the number entry row pushNumberL.
     */
    public LinearLayout one,two,three,four,five,six,seven,pushNumberL;
    /**
     * subTAmountI is the unrounded subtotal from the arguments and fee is a copy of feesCharge,
     * which holds only the fee part. Both go unrounded to MobileWalletConfirmationFragment as
     * subtotal, fee and their sum.
     */
    public float subTAmountI,subAmountPass,fee,tAmount;
    /**
     * paymentchannel starts empty, so in the submitDetails handler neither push branch matches
     * until setDataPush stores "equitelpush" or "mpesapush".
     */
    public String subTAmount,cImage, cName, cMail, cOrderId,howToHeader,paymentchannel="";
    public String accountCode="VPOGHY";
    /**
     * finalAmountString is the rounded subtotal plus fee as produced by Float.toString in
     * onCreate. It is the amount printed in every instruction line, so it can read "103.0" where
     * the summary rows show "103.00".
     */
    public String orderid,finalAmountString,transactionRef;
    /**
     * Starts as the reference argument. It is shown in paybill instructions, sent with M-Pesa push
     * requests, and can be replaced by the transaction id returned from queryPayment before it
     * goes to the confirmation screen.
     */
    private String reference;
    private String systemCode;
    private String remarks;
    private String channel;
    private String mobileNo;
    private String currency;
    /**
     * Holds the fee alone, because mobileWalletInstance stores feesCharge minus subtotal under
     * FEES_CHARGE.
     */
    float feesCharge;
    /**
     * Shown as the paybill or business number in the instructions, sent with M-Pesa push requests,
     * and stringified into the Payment record. A value of 0 keeps the progress overlay showing in
     * onCreateView.
     */
    long serviceId;
    long serviceIdMpesaUAT = 174379;
    boolean status;

    /**
     * Builds the fragment with all inputs in its arguments so onCreate can rebuild them.
     * feesCharge is taken as a total including the subtotal; only the difference is stored.
     */
    public static MobileWalletSummaryFragment mobileWalletInstance(int type, String companyName, String companyEmail,
                                                                   float subtotalAmount, String merchantCurrency, String reference, String systemCode,
                                                                   boolean status, String orderId, float feesCharge, String channel, long serviceId,
                                                                   String remarks , String mobileNo) {
        MobileWalletSummaryFragment fragment = new MobileWalletSummaryFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(COMPANY_NAME, companyName);
        args.putString(COMPANY_EMAIL, companyEmail);
        args.putFloat(SUBTOTAL_AMOUNT, subtotalAmount);
        args.putString(REFERENCE, reference);
        args.putString(SYSTEM_CODE, systemCode);
        args.putBoolean(STATUS, status);
        args.putString(ORDER_ID, orderId);
        // Stores the fee alone: with subtotalAmount 100.0 and feesCharge 103.0 the stored fee is
        // 3.0, and onCreate adds the subtotal back for the total.
        args.putFloat(FEES_CHARGE, feesCharge - subtotalAmount);
        args.putString(CHANNEL, channel);
        args.putLong(SERVICE_ID, serviceId);
        args.putString(REMARKS, remarks);
        args.putString(CURRENCY, merchantCurrency);
        args.putString(MOBILE_NO,mobileNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * get merchant company details from the fragment arguments
         */
        cImage = getArguments().getString(EXTRA_COMPANY_IMAGE);
        cName = getArguments().getString(COMPANY_NAME);
        cMail = getArguments().getString(COMPANY_EMAIL);
        cOrderId = getArguments().getString(ORDER_ID);
        subTAmountI = getArguments().getFloat(SUBTOTAL_AMOUNT, 0);
        reference = getArguments().getString(REFERENCE);
        systemCode = getArguments().getString(SYSTEM_CODE);
        status = getArguments().getBoolean(STATUS);
        // ORDER_ID is read into both cOrderId and orderid, so the two always hold the same value.
        // cOrderId is used for queries and display, orderid for the Tigo account number and the
        // Payment record.
        orderid = getArguments().getString(ORDER_ID);
        feesCharge = getArguments().getFloat(FEES_CHARGE, 0);
        // fee keeps its own copy of the fee for the confirmation screen; the push and update code
        // reads feesCharge instead, and both hold the same value.
        fee = feesCharge;
        channel = getArguments().getString(CHANNEL);
        currency = getArguments().getString(CURRENCY);
        serviceId = getArguments().getLong(SERVICE_ID);
        remarks = getArguments().getString(REMARKS);
        /**
         * round off to 2 d.p
         */
        float subtotal = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", subTAmountI));
        // The total is rounded once, after adding: 3.0 + 100.456 gives 103.456, which becomes
        // "103.46" and then 103.46f.
        float finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge + subTAmountI));

        // Float.toString drops trailing zeros beyond one decimal, so 103.0f becomes "103.0" and
        // 103.46f stays "103.46"; these strings are what the instruction lines show.
        subTAmount = Float.toString(subtotal);
        finalAmountString = Float.toString(finalAmount);
        // Read after the amounts; it is only used by the push branches, where setDataPush expects
        // it in a form containing a hyphen.
        mobileNo = getArguments().getString(MOBILE_NO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the summary layout without attaching it, binds every view, sets the progress
        // overlay, picks the instruction text by type, and installs the button handlers before
        // returning the view.
        final View rootView = inflater.inflate(R.layout.fragment_mobile_wallet_summary, container, false);

        /**
         * layout id
         */
        profileImage = rootView.findViewById(R.id.profile_image);
        companyName = rootView.findViewById(R.id.company_name);
        companyMail = rootView.findViewById(R.id.company_email);
        orderId = rootView.findViewById(R.id.order_id);
        subtotalAmount = rootView.findViewById(R.id.subtotal_amount_id);
        transactionFee = rootView.findViewById(R.id.transaction_fee_id);
        totalAmount = rootView.findViewById(R.id.total_amount_id);
        walletImage = rootView.findViewById(R.id.wallet_image);
        howToPayText = rootView.findViewById(R.id.wallet_how_to_text);
        stepOne = rootView.findViewById(R.id.stepOne);
        stepTwoo = rootView.findViewById(R.id.stepTwoo);
        stepTwo = rootView.findViewById(R.id.stepTwo);
        stepThree = rootView.findViewById(R.id.stepThree);
        stepFour = rootView.findViewById(R.id.stepFour);
        stepFive = rootView.findViewById(R.id.stepFive);
        stepSix = rootView.findViewById(R.id.stepSix);
        backBtn = rootView.findViewById(R.id.back_btn);
        closeBtn = rootView.findViewById(R.id.close_btn);
        progressBar = rootView.findViewById(R.id.progressBar);
        pushNumber = rootView.findViewById(R.id.pushnumber);
        confirmPayment = rootView.findViewById(R.id.confirm_button);
        eazzyconfirmPayment = rootView.findViewById(R.id.eazzyconfirmPayment);
        submitDetails = rootView.findViewById(R.id.submit_details);
        error = rootView.findViewById(R.id.error);
        linearLayouterror = rootView.findViewById(R.id.error_layout);
        one = rootView.findViewById(R.id.one);
        seven = rootView.findViewById(R.id.seven);
        two = rootView.findViewById(R.id.two);
        three = rootView.findViewById(R.id.three);
        four = rootView.findViewById(R.id.four);
        five = rootView.findViewById(R.id.five);
        six = rootView.findViewById(R.id.six);
        pushNumberL = rootView.findViewById(R.id.pushnumberL);
        // Private store named "refData", shared with the confirmation flow: "transactionRef" holds
        // the Equitel push reference and "ref" is set to "stkpush" after a successful payment
        // update.
        final  SharedPreferences preferences = getActivity().getSharedPreferences("refData", Context.MODE_PRIVATE);

        // The overlay is hidden only when a service id and a non-empty reference were supplied;
        // otherwise it stays visible and covers the screen. reference must be non-null here,
        // because isEmpty is called on it.
        if (serviceId!=0 &&  !reference.isEmpty() && !reference.equals("")) {
                // onCreateView already runs on the UI thread, and runOnUiThread runs the action at
                // once when called from that thread, so the visibility is set before the view is
                // returned.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                    }

                });
                 }

        else
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);

                }

            });
        }

        // Back and close both finish the whole host activity rather than popping this fragment.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });


        // Chooses the payment method. The values are MobileMoneyActivity constants; a type that
        // matches no case leaves every instruction view in its layout default.
        int type = getArguments().getInt(EXTRA_TYPE);

        // Each case rounds the fee and total again and builds its own instruction text. Paybill
        // cases call setData with seven step lines and show Confirm Payment; push cases call
        // setDataPush, which shows the number field and submit button and records which push API
        // to call.
        switch (type) {
            case MobileMoneyActivity.SEND_TO_AIRTEL:
                /**
                 * airtel money*/
                float transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                float finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));
                final String airtelMoney = "Airtel Money";
                final String line1 = "On your Airtel Money menu, select Make Payments";
                final String line7 = "Select Pay Bill option and select Others";
                // serviceId is appended to the text as a number, so it appears exactly as its long
                // value.
                final String line2 =  "Enter Business name " + serviceId ;
                // The printed amount is finalAmountString from onCreate, not the finalAmount
                // computed just above; both come from the same fee and subtotal.
                final String line3 = "Enter amount " + finalAmountString+" "+  currency;
                final String line4 = "Enter your PIN" ;
                final String line5 =  " Enter " + reference + " as the Reference Number and complete the Transaction" ;
                final String line6 = " Once you receive a confirmation SMS from Airtel Money, click on the Confirm Payment button below";
                howToHeader = "How To pay with Airtel Money";
                confirmPayment.setVisibility(View.VISIBLE);
                // setData takes its step lines in the order line1, line7, line2, line3: the second
                // argument fills stepTwoo, the third is bolded from index 6, the fourth is bolded
                // around the amount.
                setData(R.drawable.thor, cName, cMail, cOrderId, subTAmount,transFee,finalAmount, R.drawable.airtel_money,
                        howToHeader, line1, line7, line2, line3, line4, line5, line6);
                break;
            case MobileMoneyActivity.SEND_TO_SAF:
                /**
                 * Safaricom Paybill*/
                transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));
                final String mpesa = "Safaricom";
                final String safMpesa = "Safaricom MPESA";
                final String line1mPesa = "On your M-PESA menu, select Lipa na Mpesa";
                final String line7mPesa = "Select Pay Bill option";
                final String line2mPesa =  "Enter Business number " + serviceId;
                // This account line is passed in setData's line3 position, so setData's amount
                // bolding (from index 12, length of finalAmountString plus one) is applied to this
                // sentence.
                final String line3mPesa =  " Enter " + reference + " as the Account Number";
                final String line4mPesa = "Enter amount " +  finalAmountString+ " " + currency;
                final String line5mPesa = "Enter your MPESA PIN and complete the Transaction on your phone";
                final String line6mPesa = "Once you receive a confirmation SMS from MPESA, click on the Confirm Payment button below";
                howToHeader = "How To pay with MPESA paybill";
                confirmPayment.setVisibility(View.VISIBLE);
                // Same layout as Airtel but with the M-Pesa wallet image and the account line
                // before the amount line.
                setData(R.drawable.thor, cName, cMail, cOrderId, subTAmount,transFee,finalAmount, R.drawable.safaricom_mpesa,
                        howToHeader, line1mPesa, line7mPesa, line2mPesa, line3mPesa, line4mPesa, line5mPesa, line6mPesa);
                break;
            case MobileMoneyActivity.MPESA_PUSH:
                /**
                 * Safaricom mPesa Push*/
                transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));
                // One paragraph replaces the step list for push payments; the currency comes
                // straight from the arguments and matches the currency field.
                final String line1mpesaPush = "We will send you a message which requires you to finalizing on the payment process by opening the STK and asking you to insert your PIN. You will be paying " + getArguments().getString(CURRENCY) + " " +finalAmountString+ " to this paybill number " + serviceId;
                final String line8mpesaPush = "                                                                                                                                                                                                                                                ";
                howToHeader = "How To pay using M-Pesa Push";
                // The last argument selects the push API used by submitDetails. mobileNo is passed
                // as it came in; setDataPush turns it into the local form shown in the number
                // field.
                setDataPush(R.drawable.thor, cName, cMail, cOrderId, subTAmount, transFee, finalAmount, R.drawable.safaricom_mpesa,
                        howToHeader, line1mpesaPush, line8mpesaPush, mobileNo,"mpesapush");
                break;
            case MobileMoneyActivity.SEND_TO_TIGO:
                /**
                 * Tigo Pesa*/
                transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));

                final String tigo = "Tigo";
                final String tigoPesa = "Tigo Pesa";
                // Tigo and Vodacom take their step text from string resources with format
                // arguments, so the wording lives in the resource files and only the inserted
                // values come from here.
                final String line1tigo =  getString(R.string.line_one_paybill,tigo);
                final String line7tigo = getString(R.string.paybill_number_code,serviceId);
                // Tigo's account number is the order id, while every other paybill method uses
                // reference.
                final String line2tigo =  getString(R.string.account_number_code,orderid);
                final String line3tigo =  getString(R.string.total_amount,finalAmountString);
                final String line4tigo = getString(R.string.pin_entry,tigo);
                final String line5tigo =  getString(R.string.confirmation);
                final String line6tigo = getString(R.string.notification_text,tigoPesa);
                howToHeader = "How To pay with Tigo Pesa";
                confirmPayment.setVisibility(View.VISIBLE);
                setData(R.drawable.thor, cName, cMail, cOrderId, subTAmount,transFee,finalAmount, R.drawable.tigo_pesa,
                        howToHeader, line1tigo, line7tigo, line2tigo, line3tigo, line4tigo, line5tigo, line6tigo);
                break;
            case MobileMoneyActivity.SEND_TO_EAZ:
                /**
                 * Eazzy paybill*/
                transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));
                final String eazzy = "eazzy";
                final String eazzyPay = "Eazzy PAY";
                final String line1eazzy = "On your Equitel menu, select My Money and then select Eazzy Pay Select Pay bill and select account";
                final String line7eazzy = "Enter " + serviceId + " as the Business number";
                final String line2eazzy =  "Enter " + reference + " as the Account Number";
                final String line3eazzy =  " Enter amount " +  finalAmountString+ " " + currency;
                final String line4eazzy = "Enter your Equitel M-Banking PIN";
                final String line5eazzy =  " Confirm details and complete the Transaction";
                final String line6eazzy = "Once you receive a confirmation SMS from Equitel, click on the Confirm Payment button below";
                howToHeader = "How To pay with EazzyPay paybill";
                confirmPayment.setVisibility(View.VISIBLE);
                setData(R.drawable.thor, cName, cMail, cOrderId, subTAmount,transFee,finalAmount, R.drawable.eazzypay,
                        howToHeader, line1eazzy, line7eazzy, line2eazzy, line3eazzy, line4eazzy, line5eazzy, line6eazzy);
                break;
            case MobileMoneyActivity.EAZ_PUSH:
                /**
                 * equitel push */
                transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));
                final String line1equitelPush = "We will send you a message which requires you to finalizing on the payment process by opening the STK and asking you to insert your PIN. You will be paying " + getArguments().getString(CURRENCY) + " " +finalAmountString+ " to this paybill number " + serviceId;
                final String line8equitelPush = "        ";
                howToHeader = "How To pay using Equitel Push";
                // Selects the Equitel path in submitDetails, which calls EazzyPushPayments and
                // records the payment with updatePayment once the status check succeeds.
                setDataPush(R.drawable.thor, cName, cMail, cOrderId, subTAmount, transFee, finalAmount, R.drawable.equitel,
                        howToHeader, line1equitelPush, line8equitelPush, mobileNo,"equitelpush");
                break;
            case MobileMoneyActivity.SEND_TO_VODACOM:
                /**
                 * Vodacom Paybill*/
                transFee = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", feesCharge));
                finalAmount = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", transFee + subTAmountI));
                final String vodacom = "Vodacom";
                final String vodMpesa = "Vodacom MPESA";
                final String line1vMpesa =  getString(R.string.line_one_paybill,vodacom);
                final String line7vMpesa = getString(R.string.paybill_number_code,serviceId);
                final String line2vMpesa =   getString(R.string.account_number_code,reference);
                final String line3vMpesa =  getString(R.string.total_amount,finalAmountString);
                final String line4vMpesa = getString(R.string.pin_entry,vodacom);
                final String line5vMpesa =  getString(R.string.confirmation);
                final String line6vMpesa =  getString(R.string.notification_text,vodMpesa);
                howToHeader = "How To pay with Vodacom MPESA";
                confirmPayment.setVisibility(View.VISIBLE);
                setData(R.drawable.thor, cName, cMail, cOrderId, subTAmount,transFee,finalAmount, R.drawable.vodacom_mpesa_2,
                        howToHeader, line1vMpesa, line7vMpesa, line2vMpesa, line3vMpesa, line4vMpesa, line5vMpesa, line6vMpesa);
                break;
        }

        // Manual check for paybill methods, also shown again after an M-Pesa push poll fails: it
        // queries the order by cOrderId and moves to the confirmation screen only when the gateway
        // reports it paid.
        confirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // queryPayment is a blocking network call, so it runs on the network executor;
                // results are posted back to the UI thread before any view is touched.
                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PaymentQueryResp response = PgwNetworkSource.getInstance().queryPayment(cOrderId);
                            // If the fragment was detached while the query ran there is no
                            // activity to post to, so the result is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a status of "true", in any letter case, counts as paid
                                    // here; any other status shows "The Bill has not been
                                    // cleared." and leaves this screen in place.
                                    if (response.getStatus().equalsIgnoreCase("true")) {
                                        progressBar.setVisibility(View.GONE);
                                        // The stored "ref" value is read before the confirmation
                                        // screen is built; a successful Equitel update stores
                                        // "stkpush" under this key.
                                        String refD = preferences.getString("ref","");

                                        if(!refD.isEmpty() || refD != null)
                                        {
                                            reference = response.getTransactionId();
                                        }

                                        // replace swaps this summary for the confirmation screen,
                                        // and addToBackStack lets the back button return to it.
                                        // commitAllowingStateLoss lets the commit go through even
                                        // if the activity has already saved its state while the
                                        // network call ran.
                                        getActivity().getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.contentView, MobileWalletConfirmationFragment.newInstance(
                                                        cName, cMail, cOrderId, subTAmountI, fee, subTAmountI + fee, reference))
                                                .addToBackStack("CardSummaryFragment")
                                                .commitAllowingStateLoss();
                                    } else {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    progressBar.setVisibility(View.GONE);

                                                    // This block already runs on the UI thread, so the
                                                    // extra post runs right away; showErrorFromThread
                                                    // also hides the overlay before showing the dialog.
                                                    showErrorFromThread("The Bill has not been cleared.");
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } catch (PgwSdkException e) {

                            // A gateway exception only hides the overlay and shows the exception's
                            // message; Confirm Payment stays visible so the user can try again.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);

                                    }
                                });
                                showErrorFromThread(e.getMessage());

                            }
                        }
                    }
                });

            }
        });

        // Equitel fallback check, made visible when the Timer poll after an Equitel push finds the
        // payment not yet complete. It checks the stored push reference and, on success, records
        // the payment the same way the Timer does.
        eazzyconfirmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads the reference saved when the Equitel push was accepted; if
                            // nothing was saved, the default empty reference is what gets queried.
                            String transactionRef = preferences.getString("transactionRef","");
                            PaymentStatusResp response = PgwNetworkSource.getInstance().queryPaymentStatus(transactionRef);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The payment counts as complete when the status is "0",
                                        // "true" or "Success", in any case; anything else shows
                                        // the response message and keeps this screen.
                                        if (!response.getStatus().equalsIgnoreCase("0") && !response.getStatus().equalsIgnoreCase("true") && !response.getStatus().equalsIgnoreCase("Success")) {
                                            progressBar.setVisibility(View.GONE);
                                            showErrorFromThread(response.getMessage());
                                        } else {
                                            final Date date = new Date();
                                            // Timestamp for the Transaction record in the form
                                            // year-month-dayThour:minute:second, formatted in GMT
                                            // so it does not depend on the device time zone.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                                    Locale.ENGLISH);
                                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            final String _date = sdf.format(date);


                                            //get date one year after current date
                                            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                            // The value date is the GMT date one year after now,
                                            // date only, and is used in both the Payment and
                                            // Transaction records.
                                            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                            c.add(Calendar.YEAR, 1); // +1 year
                                            final String _valueDate = sdf.format(c.getTime());
                                            // The amount is built by float addition before the
                                            // string join: subtotal 100.0 and fee 3.0 give 103.0f
                                            // and then "103.0". Status fields are fixed to
                                            // "Success" because this code runs only after the
                                            // status check passed.
                                            final Payment payment = new Payment(subTAmountI + feesCharge + "", reference, currency,
                                                    _valueDate, channel, "Bill Pay", serviceId + "", "Success", channel, "1", "000", orderid, "Success");
                                            // The merchant name fills both name fields of the
                                            // payee; the other two are "N/A".
                                            final Payee payee = new Payee(cName, cName, "N/A", "N/A");

                                            Address address = new Address();
                                            address.setCity("N/A");
                                            address.setCountry("N/A");
                                            address.setPostalCode("N/A");
                                            address.setState("N/A");
                                            // The payer uses the mobile number argument as given,
                                            // the merchant name and email, a fixed IP string and
                                            // an address filled with "N/A".
                                            final Payer payer = new Payer(mobileNo, "", cName, "", "", "", "", cMail, "0.0.0.0", "Success", address);
                                            String transactionRef = preferences.getString("transactionRef","");

                                            // Reads the push reference from preferences again, so
                                            // the record carries the same reference that was just
                                            // checked.
                                            final Transaction transaction = new Transaction(transactionRef, channel, _date, _valueDate, _date);
                                            final PaymentUpdate paymentUpdate  = new PaymentUpdate(payment, payer, payee, transaction);

                                            // The update is another blocking call, so it is sent
                                            // back to the network executor from this UI-thread
                                            // block.
                                            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        PaymentUpdateResponse paymentUpdateResponse = PgwNetworkSource.getInstance().updatePayment(paymentUpdate);
                                                        // Navigation happens only when the activity still
                                                        // exists and the update status is "Success" or
                                                        // "true", in any case.
                                                        if (getActivity() != null && (paymentUpdateResponse.getStatus().equalsIgnoreCase("Success") || paymentUpdateResponse.getStatus().equalsIgnoreCase("true"))) {
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progressBar.setVisibility(View.GONE);
                                                                    submitDetails.setVisibility(View.GONE);
                                                                    pushNumberL.setVisibility(View.GONE);
                                                                    pushNumber.setVisibility(View.GONE);
                                                                    linearLayouterror.setVisibility(View.GONE);
                                                                    error.setVisibility(View.GONE);
                                                                    // Writing "stkpush" under "ref" marks that the
                                                                    // payment was recorded through the push flow; commit
                                                                    // writes synchronously before navigation.
                                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                                    editor.putString("ref", "stkpush");
                                                                    editor.commit(); //commit changes
                                                                    String transactionRef = preferences.getString("transactionRef","");


                                                                    try {
                                                                        // The confirmation screen receives the push
                                                                        // transaction reference rather than the reference
                                                                        // argument.
                                                                        getActivity().getSupportFragmentManager()
                                                                                .beginTransaction()
                                                                                .replace(R.id.contentView, MobileWalletConfirmationFragment.newInstance(
                                                                                        cName, cMail, cOrderId, subTAmountI, fee, subTAmountI + fee, transactionRef))
                                                                                .addToBackStack("CardSummaryFragment")
                                                                                .commitAllowingStateLoss();

                                                                    }catch (Exception e){

                                                                    }
                                                                }
                                                            });}
                                                    } catch (PgwSdkException e) {
                                                        // On an update failure the number entry and submit
                                                        // button come back and Confirm Payment is hidden, so
                                                        // the next step is sending a fresh push request.
                                                        if (getActivity() != null) {
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    progressBar.setVisibility(View.GONE);
                                                                    submitDetails.setVisibility(View.VISIBLE);
                                                                    pushNumberL.setVisibility(View.VISIBLE);
                                                                    pushNumber.setVisibility(View.VISIBLE);
                                                                    confirmPayment.setVisibility(View.GONE);

                                                                    showErrorFromThread(e.getMessage());
                                                                    e.printStackTrace();

                                                                }
                                                            });

                                                        }
                                                    }
                                                }
                                            });
                                           }
                                        }
                                });
                            }
                        } catch (PgwSdkException e) {
                            // A failed status check restores the same push entry state as a failed
                            // update, with the exception message in the dialog.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                        submitDetails.setVisibility(View.VISIBLE);
                                        pushNumberL.setVisibility(View.VISIBLE);
                                        pushNumber.setVisibility(View.VISIBLE);
                                        confirmPayment.setVisibility(View.GONE);

                                        showErrorFromThread(e.getMessage());
                                    }
                                });

                            }
                        }
                    }
                });
            }
        });


        // Sends a push payment request for the number in pushNumber, using the API chosen by
        // paymentchannel from setDataPush.
        submitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any entry shorter than 9 characters is rejected before any network call:
                // "071234567" passes, "07123" does not. The check counts characters only, not
                // digits.
                if (pushNumber.getText().length() < 9){
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }

                        });
                    }
                    showErrorFromThread("Please enter your number");
                } else if (paymentchannel.equalsIgnoreCase("equitelpush")) {
                    // Builds the Eazzy push request: the typed number with country code "KE", and
                    // a transaction carrying the total, the fixed description "bill  pay", the
                    // channel and the order id.
                    final Customer customer = new Customer(pushNumber.getText().toString(),"KE");
                      // Float.toString of the float sum gives the amount text, so subtotal 100.0
                      // and fee 3.0 are sent as "103.0".
                      final com.talneto.pgw_sdk_android.api.eazzyPush.Transaction transaction = new com.talneto.pgw_sdk_android.api.eazzyPush.Transaction(Float.toString(subTAmountI+feesCharge),"bill  pay",channel,  cOrderId);
                    final EazzyPushPayments eazzyPushPayments = new EazzyPushPayments(customer,transaction);

                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Blocking push request on the network executor; PgwSdkException
                                // is handled by the outer catch, which restores the number entry.
                                EazzyPushPaymentsResponse response = PgwNetworkSource.getInstance().EazzyPushPayments(eazzyPushPayments);
                                // A null status is treated as not accepted, and the code checks
                                // below then decide between the two error branches.
                                if (response.getStatus() != null && (response.getStatus().equalsIgnoreCase("Success") || response.getStatus().equalsIgnoreCase("true"))) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The overlay is shown while the payment is awaited,
                                                // and the number entry, submit and Confirm Payment
                                                // are hidden so no second request can be sent.
                                                progressBar.setVisibility(View.VISIBLE);

                                                submitDetails.setVisibility(View.GONE);
                                                pushNumberL.setVisibility(View.GONE);
                                                pushNumber.setVisibility(View.GONE);
                                                confirmPayment.setVisibility(View.GONE);

                                                // The gateway's transactionRef is stored because the
                                                // Timer task, the Equitel confirm button and the
                                                // payment update all read it back from preferences
                                                // rather than from this response.
                                                final SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString("transactionRef", response.gettransactionRef());
                                                editor.commit(); //commit changes

                                                // The Timer is created from a network-executor
                                                // thread; the polling itself runs on the Timer's own
                                                // background thread.
                                                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // Each java.util.Timer owns one background thread
                                                        // that runs its tasks in order until cancel is
                                                        // called.
                                                        final Timer timer = new Timer(); // This will create a new Thread
                                                        // First poll after 80000 ms (80 s), then every 40000
                                                        // ms (40 s). Both result branches cancel the timer,
                                                        // so further polls happen only while the status
                                                        // query keeps throwing or the fragment has no
                                                        // activity.
                                                        timer.schedule(new TimerTask() { // task to be scheduled

                                                            @Override
                                                            public void run() {


                                                                try {
                                                                    // The poll reads the reference saved when the push
                                                                    // was accepted.
                                                                    String transactionRef = preferences.getString("transactionRef", "");

                                                                    final PaymentStatusResp response = PgwNetworkSource.getInstance().queryPaymentStatus(transactionRef);

                                                                    if (getActivity() != null) {
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {

                                                                                // Same status rule as the manual Equitel check: "0",
                                                                                // "true" or "Success" mean paid.
                                                                                if (!response.getStatus().equalsIgnoreCase("0") && !response.getStatus().equalsIgnoreCase("true") && !response.getStatus().equalsIgnoreCase("Success")) {

                                                                                    // On an unpaid status polling stops and the Equitel
                                                                                    // confirm button is shown, so the user can check
                                                                                    // again later by hand.
                                                                                    timer.cancel();

                                                                                    if (getActivity() != null) {
                                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                progressBar.setVisibility(View.GONE);
                                                                                                eazzyconfirmPayment.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        });

                                                                                    }
                                                                                }

                                                                                else{

                                                                                    // Polling stops before the update is built, so a
                                                                                    // second run cannot create a second update.
                                                                                    timer.cancel();
                                                                                    final Date date = new Date();
                                                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                                                                            Locale.ENGLISH);
                                                                                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                                                                                    final String _date = sdf.format(date);


                                                                                    //get date one year after current date
                                                                                    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                                                                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                                                                    c.add(Calendar.YEAR, 1); // +1 year
                                                                                    final String _valueDate = sdf.format(c.getTime());
                                                                                    // Same record as the manual Equitel path: amount as
                                                                                    // float sum plus empty string, so 100.0 and 3.0
                                                                                    // become "103.0".
                                                                                    final Payment payment = new Payment(subTAmountI + feesCharge + "", reference, currency,
                                                                                            _valueDate, channel, "Bill Pay", serviceId + "", "Success", channel, "1", "000", orderid, "Success");
                                                                                    final Payee payee = new Payee(cName, cName, "N/A", "N/A");

                                                                                    Address address = new Address();
                                                                                    address.setCity("N/A");
                                                                                    address.setCountry("N/A");
                                                                                    address.setPostalCode("N/A");
                                                                                    address.setState("N/A");
                                                                                    final Payer payer = new Payer(mobileNo, "", cName, "", "", "", "", cMail, "0.0.0.0", "Success", address);
                                                                                    String transactionRef = preferences.getString("transactionRef", "");

                                                                                    final Transaction transaction = new Transaction(transactionRef, channel, _date, _valueDate, _date);
                                                                                    final PaymentUpdate paymentUpdate = new PaymentUpdate(payment, payer, payee, transaction);

                                                                                    // The update call goes back to the network executor
                                                                                    // because this block runs on the UI thread.
                                                                                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                PaymentUpdateResponse paymentUpdateResponse = PgwNetworkSource.getInstance().updatePayment(paymentUpdate);
                                                                                                // Success is "Success" or "true" in any case and
                                                                                                // also requires the activity to still exist; only
                                                                                                // then are the inputs hidden and the screen
                                                                                                // replaced.
                                                                                                if (getActivity() != null && (paymentUpdateResponse.getStatus().equalsIgnoreCase("Success") || paymentUpdateResponse.getStatus().equalsIgnoreCase("true"))) {
                                                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            progressBar.setVisibility(View.GONE);
                                                                                                            submitDetails.setVisibility(View.GONE);
                                                                                                            pushNumberL.setVisibility(View.GONE);
                                                                                                            pushNumber.setVisibility(View.GONE);
                                                                                                            linearLayouterror.setVisibility(View.GONE);
                                                                                                            error.setVisibility(View.GONE);
                                                                                                            final SharedPreferences.Editor editor = preferences.edit();
                                                                                                            editor.putString("ref", "stkpush");
                                                                                                            editor.commit(); //commit changes
                                                                                                            String transactionRef = preferences.getString("transactionRef", "");


                                                                                                            try {
                                                                                                                getActivity().getSupportFragmentManager()
                                                                                                                        .beginTransaction()
                                                                                                                        .replace(R.id.contentView, MobileWalletConfirmationFragment.newInstance(
                                                                                                                                cName, cMail, cOrderId, subTAmountI, fee, subTAmountI + fee, transactionRef))
                                                                                                                        .addToBackStack("CardSummaryFragment")
                                                                                                                        .commitAllowingStateLoss();

                                                                                                            } catch (Exception e) {

                                                                                                            }
                                                                                                        }
                                                                                                    });
                                                                                                }
                                                                                            } catch (PgwSdkException e) {
                                                                                                // An update failure brings back the number entry and
                                                                                                // submit button and shows the exception message.
                                                                                                if (getActivity() != null) {
                                                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            progressBar.setVisibility(View.GONE);
                                                                                                            submitDetails.setVisibility(View.VISIBLE);
                                                                                                            pushNumberL.setVisibility(View.VISIBLE);
                                                                                                            pushNumber.setVisibility(View.VISIBLE);
                                                                                                            confirmPayment.setVisibility(View.GONE);

                                                                                                            showErrorFromThread(e.getMessage());
                                                                                                            e.printStackTrace();

                                                                                                        }
                                                                                                    });

                                                                                                }
                                                                                            }
                                                                                        }

                                                                                    });


                                                                                }


                                                                            }


                                                                        });

                                                                    }
                                                                } catch (PgwSdkException e) {
                                                                    // A failed poll restores the push entry state but
                                                                    // leaves the Timer running, so the next poll still
                                                                    // happens 40 s later.
                                                                    if (getActivity() != null) {
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                progressBar.setVisibility(View.GONE);
                                                                                submitDetails.setVisibility(View.VISIBLE);
                                                                                pushNumberL.setVisibility(View.VISIBLE);
                                                                                pushNumber.setVisibility(View.VISIBLE);
                                                                                confirmPayment.setVisibility(View.GONE);

                                                                                showErrorFromThread(e.getMessage());
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }

                                                        }, 80000, 40000);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else if ((response.getCode() != null && response.getCode().equalsIgnoreCase("3")) || (response.getCode() != null && response.getCode().equalsIgnoreCase("4")) || ((response.getCode() != null && response.getCode().equalsIgnoreCase("5"))) ||
                                        ((response.getCode() != null && response.getCode().equalsIgnoreCase("6"))) ||
                                        ((response.getCode() != null && response.getCode().equalsIgnoreCase("7"))) || ((response.getCode() != null && response.getCode().equalsIgnoreCase("501"))) ||
                                        ((response.getCode() != null && response.getCode().equalsIgnoreCase("502"))) ||
                                        ((response.getCode() != null && response.getCode().equalsIgnoreCase("506"))) ||
                                        ((response.getCode() != null && response.getCode().equalsIgnoreCase("999")))) {
                                    // Reached when the push was not accepted and the response code
                                    // is 3, 4, 5, 6, 7, 501, 502, 506 or 999; the number entry is
                                    // shown again with the response message so the user can
                                    // resend.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);
                                                pushNumberL.setVisibility(View.VISIBLE);
                                                pushNumber.setVisibility(View.VISIBLE);
                                                submitDetails.setVisibility(View.VISIBLE);
                                                confirmPayment.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);

                                                showErrorFromThread(response.getMessage());
                                            }

                                        });


                                    }
                                } else {
                                    // Any other unaccepted response also restores the number
                                    // entry, hides both confirm buttons and the error layout, and
                                    // shows the response message.
                                    if (getActivity() != null) {

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);
                                                linearLayouterror.setVisibility(View.GONE);
                                                submitDetails.setVisibility(View.VISIBLE);
                                                pushNumberL.setVisibility(View.VISIBLE);
                                                pushNumber.setVisibility(View.VISIBLE);
                                                eazzyconfirmPayment.setVisibility(View.GONE);
                                                confirmPayment.setVisibility(View.GONE);

                                                showErrorFromThread(response.getMessage());
                                            }
                                        });
                                    }
                                }
                            } catch (PgwSdkException e) {
                                // A push request exception restores the number entry so the
                                // request can be sent again.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            linearLayouterror.setVisibility(View.GONE);
                                            submitDetails.setVisibility(View.VISIBLE);
                                            pushNumberL.setVisibility(View.VISIBLE);
                                            pushNumber.setVisibility(View.VISIBLE);
                                            confirmPayment.setVisibility(View.GONE);
                                            confirmPayment.setVisibility(View.GONE);
                                            showErrorFromThread(e.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else if (paymentchannel.equalsIgnoreCase("mpesapush")) {
                    // Builds the M-Pesa push request: the typed number with "KE", and a
                    // transaction with the total as Float.toString text, the description "bill
                    // pay", the serviceId and the reference.
                    final  com.talneto.pgw_sdk_android.api.mpesaPush.Customer customer = new com.talneto.pgw_sdk_android.api.mpesaPush.Customer(pushNumber.getText().toString(),"KE");
                    final com.talneto.pgw_sdk_android.api.mpesaPush.Transaction transaction = new com.talneto.pgw_sdk_android.api.mpesaPush.Transaction(Float.toString(subTAmountI+feesCharge),"bill  pay" ,serviceId,reference);
                    final MpesaPushPayments mpesaPushPayments = new MpesaPushPayments(customer,transaction);
                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Blocking M-Pesa push request on the network executor.
                                MpesaPushPaymentsResponse response = PgwNetworkSource.getInstance().MpesaPushPayments(mpesaPushPayments);
                                // Only this exact status text, ignoring case, counts as accepted;
                                // a different wording falls through to the error check below.
                                if ( response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success. Request accepted for processing")){

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The overlay is hidden and the inputs removed, so
                                                // during polling the screen shows no spinner and no
                                                // buttons.
                                                progressBar.setVisibility(View.GONE);

                                                submitDetails.setVisibility(View.GONE);
                                                pushNumberL.setVisibility(View.GONE);
                                                pushNumber.setVisibility(View.GONE);


                                                // This Timer is created on the UI thread; its tasks
                                                // run on the Timer's own thread and each one hands
                                                // the query to the network executor.
                                                final Timer timer = new Timer(); // This will create a new Thread
                                                // First check after 20000 ms (20 s), then every
                                                // 10000 ms (10 s), until a result arrives or the
                                                // fragment loses its activity.
                                                timer.schedule(new TimerTask() { // task to be scheduled

                                                    @Override
                                                    public void run() {


                                                        AppExecutors.getInstance().networkIO().execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    // The M-Pesa push is checked through the order query
                                                                    // by cOrderId, not through the push reference used
                                                                    // for Equitel.
                                                                    final PaymentQueryResp response = PgwNetworkSource.getInstance().queryPayment(cOrderId);
                                                                    if (getActivity() == null) { // the screen is gone: stop polling
                                                                        timer.cancel();
                                                                        return;
                                                                    }
                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // Paid when the status is "true" or "success", in
                                                                            // any case; this is wider than the Confirm Payment
                                                                            // check, which takes only "true".
                                                                            if (response.getStatus().equalsIgnoreCase("true") || response.getStatus().equalsIgnoreCase("success")) {

                                                                                timer.cancel();
                                                                                progressBar.setVisibility(View.GONE);
                                                                                String refD = preferences.getString("ref","");

                                                                                if(!refD.isEmpty() || refD != null)
                                                                                {
                                                                                    reference = response.getTransactionId();
                                                                                }

                                                                                // The confirmation screen gets the unrounded
                                                                                // subtotal, fee and their sum, plus reference, which
                                                                                // the query result has just replaced with its
                                                                                // transaction id.
                                                                                getActivity().getSupportFragmentManager()
                                                                                        .beginTransaction()
                                                                                        .replace(R.id.contentView, MobileWalletConfirmationFragment.newInstance(
                                                                                                cName, cMail, cOrderId, subTAmountI, fee, subTAmountI + fee, reference))
                                                                                        .addToBackStack("CardSummaryFragment")
                                                                                        .commitAllowingStateLoss();
                                                                            } else {
                                                                                // If the payment is not yet done, polling stops and
                                                                                // Confirm Payment is shown so the user can repeat
                                                                                // the order query by hand.
                                                                                timer.cancel();

                                                                                if (getActivity() != null) {
                                                                                    getActivity().runOnUiThread(new Runnable() {
                                                                                        public void run() {
                                                                                            progressBar.setVisibility(View.GONE);
                                                                                            confirmPayment.setVisibility(View.VISIBLE);
                                                                                        }
                                                                                    });

                                                                                }

                                                                            }
                                                                        }
                                                                    });
                                                                } catch (PgwSdkException e) {

                                                                    // A failed poll only hides the overlay; the Timer is
                                                                    // not cancelled, so polling continues every 10 s.
                                                                    if (getActivity() != null) {
                                                                        getActivity().runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                progressBar.setVisibility(View.GONE);

                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }

                                                }, 20000, 10000);


                                            }
                                        });




                                    }
                                } else if (response.getResponse_status() != null && (response.getResponse_status().equalsIgnoreCase("error") || response.getResponse_status().equalsIgnoreCase("failure"))) {
                                    // A response_status of "error" or "failure" shows response_msg
                                    // and brings back the number entry. A response matching
                                    // neither branch changes nothing on screen.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setVisibility(View.GONE);
                                                pushNumberL.setVisibility(View.VISIBLE);
                                                pushNumber.setVisibility(View.VISIBLE);
                                                submitDetails.setVisibility(View.VISIBLE);
                                                confirmPayment.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);

                                                showErrorFromThread(response.getResponse_msg());
                                            }

                                        });


                                    }

                                }
                            }catch (PgwSdkException e) {
                                // A push request exception restores the number entry and submit
                                // button and shows the exception message.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setVisibility(View.GONE);
                                            linearLayouterror.setVisibility(View.GONE);
                                            submitDetails.setVisibility(View.VISIBLE);
                                            pushNumberL.setVisibility(View.VISIBLE);
                                            pushNumber.setVisibility(View.VISIBLE);
                                            confirmPayment.setVisibility(View.GONE);
                                            confirmPayment.setVisibility(View.GONE);
                                            showErrorFromThread(e.getMessage());
                                        }
                                    });
                                }
                            }
                        }
                    });

                }

                // if payment channel is equitel push then do eazzy push api
                // else if payment channel is mPesapush then do mpesa push api

            }
        });


        // Returns the inflated view; the view fields stay bound for the listeners and Timer tasks
        // that run later.
        return rootView;
    }


    /**
     * Can be called from any thread: it posts to the UI thread, hides the overlay and shows a
     * dialog with the message. With no activity attached it does nothing.
     */
    private void showErrorFromThread(final String error) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);

                    // A new Dialog is built on each call, so repeated errors stack separate
                    // dialogs.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.custom_dialog_layout);
                    dialog.setTitle("OOPs");
                    TextView txt = dialog.findViewById(R.id.textView);
                    // A null message or "Bad Request", in any case, is replaced by a generic
                    // sentence; any other text is shown as given.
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
    }


    /**
     * Fills the summary and the seven instruction rows for a paybill method. The amounts are shown
     * with two decimals, and two lines get bold spans built from fixed character offsets.
     */
    public void setData(int pImageResource, String name, String mail, String oId, String stotalAmount,
                        float transactionFeeAmount, float tAmount, int walletImageResource,
                        String howTo, String line1, String line7, String line2,
                        String line3, String line4, String line5, String line6) {
        // All step rows and Confirm Payment are made visible, so this call also undoes any hiding
        // done by the push setup.
        one.setVisibility(View.VISIBLE);
        two.setVisibility(View.VISIBLE);
        three.setVisibility(View.VISIBLE);
        four.setVisibility(View.VISIBLE);
        five.setVisibility(View.VISIBLE);
        six.setVisibility(View.VISIBLE);
        seven.setVisibility(View.VISIBLE);
        confirmPayment.setVisibility(View.VISIBLE);

        // The bold span starts at index 12 and ends at 12 plus the length of finalAmountString
        // plus one. For "Enter amount 103.0 KES" that is 12 to 18, covering " 103.0". line3 must
        // be at least that long, or setSpan throws.
        SpannableStringBuilder sb = new SpannableStringBuilder(line3);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        int amount_character_length = finalAmountString.toCharArray().length;
        sb.setSpan(bss, 12, 12 + amount_character_length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder sbID = new SpannableStringBuilder(line2);
        StyleSpan bssID = new StyleSpan(Typeface.BOLD);
        int line2_length = line2.toCharArray().length;
        // Bolds line2 from index 6 to its end: in "Enter Business name 12345" that is "Business
        // name 12345". line2 must have at least 6 characters.
        sbID.setSpan(bssID, 6, line2_length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The first character of the merchant name is drawn as the round avatar; name must be
        // non-null and non-empty, or substring throws.
        imageText = name.substring(0, 1);
        /**
         * initialize a Text Drawable instance for setting text on ImageView
         */
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(imageText, Color.RED);
        // The avatar is a red circle with that letter, built by TextDrawable in place of an image
        // resource.
        profileImage.setImageDrawable(drawable);
        companyName.setText(name);
        companyMail.setText(mail);
        orderId.setText("Order ID # " + oId);
        // The fee shown is the difference between the given total and the parsed subtotal: "100.0"
        // and 103.0 give 3.0, shown as "3.00".
        float transFee = tAmount - Float.parseFloat(stotalAmount);
        subtotalAmount.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(stotalAmount)));
        transactionFee.setText(String.format(Locale.ENGLISH, "%.2f", transFee));
        // The total row adds the fee back to the subtotal instead of printing tAmount, so it shows
        // 103.00 for the example above.
        totalAmount.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(stotalAmount) + transFee));
        walletImage.setImageResource(walletImageResource);
        howToPayText.setText(howTo);
        stepOne.setText(line1);
        // The second argument line7 fills stepTwoo, which sits between stepOne and stepTwo on
        // screen.
        stepTwoo.setText(line7);
        stepTwo.setText(sbID);
        stepThree.setText(sb);
        stepFour.setText(line4);
        stepFive.setText(line5);
        stepSix.setText(line6);

    }

    /**
     * Fills the summary for a push method: one instruction paragraph, the number field pre-filled
     * in local form, and the submit button. Calling it stores paymentchannels in the
     * paymentchannel field, which is what the submitDetails handler branches on.
     */
    public void setDataPush(int pImageResource, String name, String mail, String oId, String stotalAmount,
                            float transactionFeeAmount, float tAmount, int walletImageResource,
                            String howTo, String line1,String line8 ,String mobileNo ,String paymentchannels) {
        one.setVisibility(View.VISIBLE);
        submitDetails.setVisibility(View.VISIBLE);
        // Must happen here, because submitDetails picks the Equitel or M-Pesa request only from
        // this field.
        paymentchannel = paymentchannels;
        pushNumber.setVisibility(View.VISIBLE);


        // The number must contain a hyphen; the part after the first one is kept. "254-712345678"
        // splits into "254" and "712345678". Without a hyphen output has one element and output[1]
        // throws.
        String[] output = mobileNo.split("-");
        // A leading zero is added, so the example becomes "0712345678". The assignment changes
        // only the parameter; the mobileNo field still holds the original text used in the payment
        // records.
        mobileNo = "0" +  output[1];
        pushNumber.setText(mobileNo);


        imageText = name.substring(0, 1);
        /**
         * initialize a Text Drawable instance for setting text on ImageView
         */
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(imageText, Color.RED);
        profileImage.setImageDrawable(drawable);
        companyName.setText(name);
        companyMail.setText(mail);
        orderId.setText("Order ID # " + oId);
        // Same fee derivation as setData: the given total minus the parsed subtotal, shown with
        // two decimals.
        float transFee = tAmount - Float.parseFloat(stotalAmount);
        subtotalAmount.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(stotalAmount)));
        transactionFee.setText(String.format(Locale.ENGLISH, "%.2f", transFee));
        totalAmount.setText(String.format(Locale.ENGLISH, "%.2f", Float.parseFloat(stotalAmount) + transFee));
        walletImage.setImageResource(walletImageResource);
        howToPayText.setText(howTo);
        // Only stepOne receives text; the other step rows keep their layout state, since this path
        // shows only row one.
        stepOne.setText(line1);


    }
}
