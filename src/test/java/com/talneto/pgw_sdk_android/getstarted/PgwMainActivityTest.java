/*
 * Opens PgwMainActivity straight from its newInstance factory with fixed merchant details and
 * order data, with no gateway login. A single test then walks the screen: header text, the option
 * list built from the merchant's channels, phone number checks, the country picker sheet and
 * closing. Steps run in order on the same activity, so each one depends on the state left by the
 * one before.
 */
package com.talneto.pgw_sdk_android.getstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.MerchantDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PgwMainActivityTest {

    private PgwMainActivity open() {
        // The three channels each become one payment option in the list.
        MerchantDetails details = new MerchantDetails("Demo Shop", "M1", "ACTIVE",
                new String[]{"MPESA:174379:KES", "CARD:174379:KES", "EAZB:174379:KES"},
                "GW1", "pw", "Nairobi", "0", "00100", "Moi Avenue", "0700000000", "shop@example.com", "KE");
        Intent intent = PgwMainActivity.newInstance(RuntimeEnvironment.getApplication(), details, 12.5f, "ORD-1",
                "OUT1", "shop.example", "Demo Shop", "C1", "KES", new Date(), "Shoes",
                "Jane", "Doe", "jane@example.com", "00100", "Nairobi", "Moi Avenue", "KE");
        return Robolectric.buildActivity(PgwMainActivity.class, intent).setup().get();
    }

    @Test
    public void showsOrderAndOptionsAndCancels() {
        PgwMainActivity activity = open();
        assertEquals("Demo Shop", ((TextView) activity.findViewById(R.id.company_name)).getText().toString());
        assertEquals("Order ID  # ORD-1", ((TextView) activity.findViewById(R.id.order_id)).getText().toString());
        // The float 12.5 is shown with two decimals.
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.subtotal_amount)).getText().toString());
        RecyclerView options = activity.findViewById(R.id.recycler_view);
        assertEquals(3, options.getAdapter().getItemCount());

        // Choosing an option with no phone number typed sets an error on the number field and goes
        // no further.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Phone number is required", ((EditText) activity.findViewById(R.id.mobile_number)).getError().toString());

        ((EditText) activity.findViewById(R.id.mobile_number)).setText("712345678");
        ((CountryCodePicker) activity.findViewById(R.id.ccp)).setCountryForNameCode("UG");
        // The third option has no flow behind it and only shows a toast, yet the phone number is
        // still saved first.
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("There is still no flow for this character :-)", ShadowToast.getTextOfLatestToast());
        // The saved value joins the picker's country code and the typed number with a hyphen,
        // under the key mobileNoVal in the PhoneBook preferences.
        assertEquals("256-712345678", activity.getSharedPreferences("PhoneBook", 0).getString("mobileNoVal", ""));

        // Opens the country sheet; tapping its top area closes it again, and the visibility check
        // confirms this.
        activity.selectCountryCode();
        activity.findViewById(R.id.bottom_sheet_top).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet_top).getVisibility());

        // RESULT_OK is set first so that the assertion proves the close button overwrites it with
        // RESULT_CANCELED.
        activity.setResult(Activity.RESULT_OK);
        activity.findViewById(R.id.close_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
