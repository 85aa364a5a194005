/*
 * Shows one status TextView, asks PgwSdk for a connected SDK with the demo merchant credentials,
 * and then launches the checkout Intent that createOrder builds under request code
 * PgwSdk.CREATE_ORDER. The outcome comes back through onActivityResult, which overwrites the
 * status text. Both SDK callbacks move onto the UI thread before they touch views or start
 * activities.
 */
package com.talneto.pgw_sdk_android.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talneto.pgw_sdk_android.forpublic.ErrorResponse;
import com.talneto.pgw_sdk_android.forpublic.PgwSdk;
import com.talneto.pgw_sdk_android.forpublic.SetUpResp;
import com.talneto.pgw_sdk_android.forpublic.auth.AuthData;

import java.util.Date;

/**
 * A merchant's app: connects with the gateway stand-in's demo merchant, starts the checkout for
 * an order and shows what comes back.
 */
public class ExampleActivity extends Activity {

    static final AuthData DEMO_MERCHANT = new AuthData("demo.merchant", "Demo#Pass1", "4000111", "0000111",
            "demo-api-key-7f3a9c51");

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("Connecting...");
        setContentView(status);
        PgwSdk.getSDK(DEMO_MERCHANT, new SetUpResp() {
            @Override
            public void onConnected(final PgwSdk pgwSdk) {
                // The expiry date is now plus 24 * 3600 * 1000 = 86,400,000 ms, one day ahead; the
                // trailing L keeps the product in long arithmetic.
                runOnUiThread(() -> startActivityForResult(pgwSdk.createOrder(1500f, "ORDER-1001",
                        "demo-electronics.example", "Jane Doe", "CUST-1",
                        new Date(System.currentTimeMillis() + 24 * 3600 * 1000L), "Headphones", "KES",
                        "Jane", "Doe", "jane@example.com", "00100", "Nairobi", "Kenyatta Avenue 1", "KE"),
                        PgwSdk.CREATE_ORDER));
            }

            @Override
            public void onError(final ErrorResponse errorResponse) {
                runOnUiThread(() -> status.setText("Error " + errorResponse.getCode() + ": " + errorResponse.getMessage()));
            }
        }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not compared, so any child activity that ends with RESULT_OK and a
        // non-null Intent counts as paid; an absent extra prints as "null".
        if (resultCode == RESULT_OK && data != null) {
            status.setText("Paid: transactionRef " + data.getStringExtra("transactionRef")
                    + ", billReference " + data.getStringExtra("billReference"));
        } else {
            status.setText("Checkout closed without payment");
        }
    }
}
