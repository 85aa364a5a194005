/*
 * Drives the whole example flow in one JVM. The host activity connects through the SDK to the
 * GatewayStub, and the test polls until the host has started the checkout activity for a result.
 * It then builds that checkout screen from the captured Intent and prints its labels and every
 * payment option row. Finally it clicks close and hands the screen's result code and Intent back
 * to the host, so the host's onActivityResult runs as it would on a device.
 */
package com.talneto.pgw_sdk_android.example;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.TestGateway;
import com.talneto.pgw_sdk_android.getstarted.PgwMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Runs the example host under Robolectric against the gateway stand-in: follows the checkout
 * Intent it starts, prints what the checkout screen shows, closes it and prints what the host gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    @Test
    public void run() {
        // Reading TestGateway.STUB here forces TestGateway's static setup, which sets the SDK URL
        // properties before the host's onCreate calls getSDK.
        System.out.println("Gateway stand-in at " + TestGateway.STUB.url());
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        ShadowActivity hostShadow = shadowOf(host);
        TestGateway.await(() -> hostShadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult checkout = hostShadow.getNextStartedActivityForResult();

        PgwMainActivity screen = Robolectric.buildActivity(PgwMainActivity.class, checkout.intent).setup().get();
        System.out.println("Checkout screen:");
        for (int id : new int[]{R.id.company_name, R.id.company_email, R.id.order_id, R.id.subtotal_amount, R.id.currency}) {
            System.out.println("  " + screen.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) screen.findViewById(id)).getText());
        }
        RecyclerView options = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < options.getChildCount(); i++) {
            System.out.println("  payment option: "
                    + ((TextView) options.getChildAt(i).findViewById(R.id.cards_info_text)).getText());
        }

        screen.findViewById(R.id.close_btn).performClick();
        // receiveResult passes the screen's result to the host's onActivityResult, matching it to
        // the Intent recorded when the checkout was launched.
        hostShadow.receiveResult(checkout.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ViewGroup content = host.findViewById(android.R.id.content);
        // The first child of the host's content view is the status TextView set in onCreate.
        System.out.println("Host app shows: " + ((TextView) content.getChildAt(0)).getText());
    }
}
