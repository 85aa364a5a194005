/*
 * Fragment form of the error screen: it shows the company name, the company email, a round red
 * badge made from the name's first character, and an "Expiry Ref" line. All values are read from
 * the fragment arguments when the view is created. `newInstance` puts only the company name, and
 * keys missing from the bundle read back as null for strings and 0 for floats. The confirm button
 * finishes the whole host activity.
 */
package com.talneto.pgw_sdk_android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;

public class ErrorDialogFragment extends Fragment {

    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String COMPANY_EMAIL = "COMPANY_EMAIL";
    private static final String SUBTOTAL_AMOUNT = "SUBTOTAL_AMOUNT";
    private static final String TRANS_FEE = "TRANS_FEE";
    private static final String REFERENCE = "REFERENCE";
    private static final String ORDER_ID = "ORDER_ID";

    public Button closeBtn;
    public  String companyName;
    public String imageText;
    public String referenceOne,orderId;
    public String companyEmail;
    public ImageView profileImage;
    public TextView cName;
    public TextView stepSix;
    public TextView cEmail;
    public TextView cId;
    public FrameLayout frame;
    public float fee;
    public float subTamount;

    /**
     * Wraps the company name in an arguments bundle, so it is restored if the fragment is
     * recreated.
     */
    public static Fragment newInstance(String companyName) {
        Fragment fragment = new ErrorDialogFragment() ;
        Bundle bundle = new Bundle();
        bundle.putString(COMPANY_NAME, companyName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_error, container, false);
        // The field named `closeBtn` is bound to the confirm button of the shared `fragment_error`
        // layout.
        closeBtn = rootView.findViewById(R.id.confirm_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity, not just this fragment.
                getActivity().finish();
            }
        });


        profileImage = rootView.findViewById(R.id.profile_image);
        cName = rootView.findViewById(R.id.company_name);
        cEmail = rootView.findViewById(R.id.company_email);
        stepSix = rootView.findViewById(R.id.stepSix);
        frame = rootView.findViewById(R.id.contentView);
        companyName = getArguments().getString(COMPANY_NAME);
        companyEmail = getArguments().getString(COMPANY_EMAIL);
        fee = getArguments().getFloat(TRANS_FEE);
        subTamount = getArguments().getFloat(SUBTOTAL_AMOUNT);
        referenceOne = getArguments().getString(REFERENCE);
        orderId = getArguments().getString(ORDER_ID);

        cName.setText(companyName);
        cEmail.setText(companyEmail);
        // `companyName` must be non-empty here, or `substring` throws.
        imageText = companyName.substring(0,1);
        // Example: a reference of "R1" shows "Expiry Ref : R1".
        stepSix.setText("Expiry Ref : "+referenceOne);
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(imageText, Color.RED);
        profileImage.setImageDrawable(drawable);
        return rootView;
    }
}
