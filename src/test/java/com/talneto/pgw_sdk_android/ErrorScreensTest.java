/*
 * Covers ErrorActivity and two fragments under Robolectric. The first test builds a fresh
 * ErrorActivity for each of the two buttons and checks that both leave it cancelled and finishing.
 * The second attaches ErrorDialogFragment and CardSumarryFragment to one host and checks that both
 * render.
 */
package com.talneto.pgw_sdk_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talneto.pgw_sdk_android.cardcheckout.CardSumarryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {

    @Test
    public void errorActivityShowsCompanyAndBothButtonsCancel() {
        // A new activity is built on each pass because the first click finishes it.
        for (int button : new int[]{R.id.close_btn, R.id.confirm_button}) {
            ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class, ErrorActivity.newInstance(
                    RuntimeEnvironment.getApplication(), "Bill already cleared", "Demo Shop", "shop.example")).setup().get();
            assertEquals("Demo Shop", ((TextView) activity.findViewById(R.id.company_name)).getText().toString());
            // Setting RESULT_OK first proves that the click itself writes RESULT_CANCELED, rather
            // than the default result being observed.
            activity.setResult(Activity.RESULT_OK);
            activity.findViewById(button).performClick();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void errorAndCardSummaryFragmentsOpen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment error = ErrorDialogFragment.newInstance("Demo Shop");
        Fragment summary = CardSumarryFragment.newInstance("4111111111111111", "12/30", "Jane", "Doe", "KE", "123");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, error)
                .add(android.R.id.content, summary).commitNow();
        assertEquals("Demo Shop", ((TextView) error.getView().findViewById(R.id.company_name)).getText().toString());
        assertTrue(error.getView().isShown());
        assertTrue(summary.getView().isShown());
    }
}
