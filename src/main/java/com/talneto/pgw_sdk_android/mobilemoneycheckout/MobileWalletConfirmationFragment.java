/*
 * Shows the final confirmation screen of a mobile-money checkout. It fills in the merchant name,
 * email, order ID and transaction reference from the fragment arguments and draws a round letter
 * avatar. It then hands RESULT_OK, with transactionRef and billReference extras, back to the
 * hosting activity and finishes it. Three paths run that same finish: the confirm button, the
 * close button, and a runnable posted for 1000 ms on a main-looper handler. onDestroyView clears
 * that handler. The fragment must be built through newInstance, because onCreateView reads every
 * displayed value from getArguments().
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.talneto.pgw_sdk_android.R;

public class MobileWalletConfirmationFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreateView; a key must be spelled the
     * same on both sides or the read returns null or 0.
     */
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String COMPANY_EMAIL = "COMPANY_EMAIL";
    private static final String SUBTOTAL_AMOUNT = "SUBTOTAL_AMOUNT";
    private static final String TRANS_FEE = "TRANS_FEE";
    private static final String REFERENCE = "REFERENCE";
    private static final String ORDER_ID = "ORDER_ID";
    public Button confirmButton;
    public ImageButton closeBtn;
    public ImageView profileImage;
    /**
     * First character of companyName, drawn inside the round avatar.
     */
    public String imageText;
    public String orderId;
    public String companyName;
    public String companyEmail;
    public TextView cName;
    public TextView cEmail;
    public float subTamount;
    public float fee;
    public TextView orId;
    public String reference;
    /**
     * Filled from the fragment arguments, and it is the reference shown and returned; reference
     * above comes from the activity's intent instead.
     */
    public String referenceOne;
    public TextView stepSix;
    /**
     * Bound to the main looper so the delayed runnable touches the activity on the UI thread;
     * onDestroyView clears every message queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Packs the values into the argument bundle under the keys above so they survive fragment
     * re-creation; subtotal and fee are stored as floats.
     */
    public static Fragment newInstance(String companyName, String companyMail, String orderId, float subTAmount, float transactionFee, float totalAmount, String reference) {
        MobileWalletConfirmationFragment fragment = new MobileWalletConfirmationFragment();
        Bundle args = new Bundle();

        args.putString(COMPANY_NAME, companyName);
        args.putString(REFERENCE, reference);
        args.putString(COMPANY_EMAIL, companyMail);
        args.putString(ORDER_ID, orderId);
        args.putFloat(SUBTOTAL_AMOUNT, subTAmount);
        args.putFloat(TRANS_FEE, transactionFee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the REFERENCE extra of the hosting activity's launch intent; the result is null
        // when that extra is absent.
        reference = getActivity().getIntent().getStringExtra("REFERENCE");
    }

    /**
     * Returns true for every back-key event, but calls onBackPressed only when repeatCount is 0.
     * For a held back key, the first event (repeatCount 0) calls it and the later repeats are only
     * consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        // Back is consumed, as the view's key listener below consumes it; other keys pass.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void onBackPressed() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mobile_wallet_confirmation, container, false);

        //detect  back button click
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of back is consumed; the matching ACTION_UP and all other
                // keys return false.
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        confirmButton = rootView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same payload as the close button and the timer: referenceOne as
                // transactionRef and orderId as billReference.
                Intent intent = new Intent();

                intent.putExtra("transactionRef", referenceOne);//referenceOne
                intent.putExtra("billReference", orderId);
                // setResult must come before finish so the calling activity receives RESULT_OK
                // with this intent.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }
        });

        // Close returns the identical RESULT_OK payload, so the caller cannot tell it from
        // confirm.
        closeBtn = rootView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.putExtra("transactionRef", referenceOne);//referenceOne
                intent.putExtra("billReference", orderId);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        profileImage = rootView.findViewById(R.id.profile_image);
        cName = rootView.findViewById(R.id.company_name);
        cEmail = rootView.findViewById(R.id.company_email);

        orId = rootView.findViewById(R.id.order_id);

        stepSix = rootView.findViewById(R.id.stepSix);

        // getArguments() is null unless newInstance set it, and then this line throws
        // NullPointerException.
        companyName = getArguments().getString(COMPANY_NAME);
        companyEmail = getArguments().getString(COMPANY_EMAIL);

        // getFloat yields 0.0f when a key is missing.
        fee = getArguments().getFloat(TRANS_FEE);
        subTamount = getArguments().getFloat(SUBTOTAL_AMOUNT);
        referenceOne = getArguments().getString(REFERENCE);

        orderId = getArguments().getString(ORDER_ID);

        cName.setText(companyName);
        cEmail.setText(companyEmail);
        // For example, orderId "A12" shows "Order ID  # A12", and a null orderId shows "Order ID
        // # null".
        orId.setText("Order ID  # " + orderId);

        // substring(0,1) keeps the first character, so "Kilo" gives "K". An empty name throws
        // StringIndexOutOfBoundsException, and a null name throws NullPointerException.
        imageText = companyName.substring(0,1);

        stepSix.setText("Transaction Ref : " + referenceOne );


        // Builds a round drawable with a red fill and imageText as its label.
        TextDrawable drawable = TextDrawable.builder().buildRound(imageText, Color.RED);

        profileImage.setImageDrawable(drawable);

        // Finishes with the same RESULT_OK payload as the buttons once 1000 ms have passed, even
        // if the user never taps; onDestroyView drops it if the screen goes first.
        handler.postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method
            @Override

            public void run() {
                Intent intent = new Intent();

                intent.putExtra("transactionRef", referenceOne);//referenceOne
                intent.putExtra("billReference", orderId);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

            }

        }, 1000);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending auto-finish runnable so it cannot call getActivity() after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
}
