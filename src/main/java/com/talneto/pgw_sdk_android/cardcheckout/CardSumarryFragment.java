/*
 * Shows a card summary screen by inflating a fixed layout. newInstance stores the card number,
 * expiry date, names, CVV and country as string arguments, which Android keeps when the fragment
 * is recreated.
 */
package com.talneto.pgw_sdk_android.cardcheckout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talneto.pgw_sdk_android.R;

// Use the {@link CardSumarryFragment#newInstance} factory method to
// create an instance of this fragment.

public class CardSumarryFragment extends Fragment {
    /**
     * newInstance writes each argument under one of these keys, so any code reading them back must
     * use the same names.
     */
    private static final String CARD_NUMBER = "CARD_NUMBER";
    private static final String EXP_DATE = "EXP_DATE";
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String LAST_NAME = "LAST_NAME";
    private static final String CVV = "CVV";
    private static final String COUNTRY = "COUNTRY";

    public CardSumarryFragment() {
        // Required empty public constructor
    }


    /**
     * The parameters come as country then cvv, but the order of the puts is irrelevant because
     * each value is stored by key; a null argument becomes a null entry.
     */
    public static Fragment newInstance(String cardNumber, String expdate, String fname,
                                       String lname, String country, String cvv) {
        CardSumarryFragment fragment = new CardSumarryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CARD_NUMBER, cardNumber);
        bundle.putString(EXP_DATE,expdate);
        bundle.putString(FIRST_NAME,fname);
        bundle.putString(LAST_NAME,lname);
        bundle.putString(CVV, cvv);
        bundle.putString(COUNTRY,country);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_card_sumarry, container, false);
    }

}
