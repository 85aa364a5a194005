/*
 * Shows an error screen for a merchant. The company name and email from the launching intent are
 * displayed, with a round red badge built from the first character of the name. The close icon and
 * the confirm button both finish the activity with `RESULT_CANCELED`. `showErrorFromThread` can be
 * called from any thread, because it posts a dialog onto the UI thread.
 */
package com.talneto.pgw_sdk_android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amulyakhare.textdrawable.TextDrawable;

public class ErrorActivity extends AppCompatActivity {

    /**
     * Keys for the intent extras. `newInstance` writes `MESSAGE`, `COMPANY_NAME` and
     * `COMPANY_EMAIL`, and `onCreate` reads back the name and email.
     */
    private static final String MESSAGE = "MESSAGE";
    private static final String COMPANY_NAME = "COMPANY_NAME";
    private static final String COMPANY_EMAIL = "COMPANY_EMAIL";
    private static final String SUBTOTAL_AMOUNT = "SUBTOTAL_AMOUNT";
    private static final String TRANS_FEE = "TRANS_FEE";
    private static final String REFERENCE = "REFERENCE";
    private static final String ORDER_ID = "ORDER_ID";
    public Button ConfirmBtn;

    public ImageView closeBtn;
    public  String companyName;
    public String imageText;
    public String referenceOne,orderId;
    public String companyEmail;
    public ImageView profileImage;
    public TextView cName;
    public TextView stepOne;
    public TextView cEmail;
    public TextView cId;
    public FrameLayout frame;
    public float fee;
    public float subTamount;

    /**
     * Builds the intent used to start this activity. The extras are put in a `Bundle` under the
     * constants above.
     */
    public static Intent newInstance(Context context, String message, String companyName, String companyEmail) {
        Intent i = new Intent(context, ErrorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putString(COMPANY_EMAIL, companyEmail);
        bundle.putString(COMPANY_NAME, companyName);

        i.putExtras(bundle);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_error);

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives `RESULT_CANCELED` through its activity result.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The confirm button ends the screen exactly as the close icon does.
        ConfirmBtn = findViewById(R.id.confirm_button);
        ConfirmBtn.setOnClickListener(new View.OnClickListener() {
          @Override
        public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // `getStringExtra` returns null when the extra was never put.
        companyName = getIntent().getStringExtra(COMPANY_NAME);
        companyEmail = getIntent().getStringExtra(COMPANY_EMAIL);
        profileImage = findViewById(R.id.profile_image);
        cName = findViewById(R.id.company_name);
        cEmail = findViewById(R.id.company_email);
        stepOne = findViewById(R.id.stepOne);
        cName.setText(companyName);
        cEmail.setText(companyEmail);
        // The name must be non-null and at least one character long, or `substring(0,1)` throws.
        // Example: "Acme" gives the badge text "A".
        imageText = companyName.substring(0,1);
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(imageText, Color.RED);
        profileImage.setImageDrawable(drawable);


    }
    private void showErrorFromThread(final String error) {
        // Dialogs must be created on the main thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(ErrorActivity.this);

                //setting custom layout to dialog
                dialog.setContentView(R.layout.custom_dialog_layout);
                dialog.setTitle("OOPs");

                TextView txt = dialog.findViewById(R.id.textView);
                // A "Bad Request" message in any letter case, or none, is replaced by generic text.
                // Any other message is shown as received.
                if (error == null || error.equalsIgnoreCase("Bad Request")){
                    txt.setText("We encountered an error ");
                }else{
                    txt.setText(error);
                }
                // Dismissing closes only the dialog; the activity stays open.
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
