/*
 * Exercises the card form's field validation on its own, with no checkout screen in front of it.
 * The activity is built from the intent that CardActivity.newInstance returns, and type fills
 * fields. click presses confirm and reads back one field's error. Each step fixes one more field,
 * so the reported error moves from field to field until validate finally returns true.
 */
package com.talneto.pgw_sdk_android.cardcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.talneto.pgw_sdk_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    private CardActivity activity;

    /**
     * Presses confirm and checks that the spinner stayed hidden, because a failed validation must
     * not start a payment. It then returns the error shown on field id; String.valueOf turns a
     * missing error into the word null.
     */
    private String click(int id) {
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void confirmShowsValidationMessagesWithoutPaying() {
        activity = Robolectric.buildActivity(CardActivity.class, CardActivity.newInstance(RuntimeEnvironment.getApplication(),
                System.currentTimeMillis(), "Shoes", "OUT1", "174379", "Demo Shop", "shop.example", 12.5f, "ORD-1",
                new String[]{"CARD:174379:KES"}, "M1", 13f, "KES", 174379L, "CARD", "BILL-1", "SYS-1",
                "Invoice created successfully", false, "0700000000", "KE", "Jane", "Doe", "jane@example.com", "00100",
                "Nairobi", "Moi Avenue", "KE", "GW1", "pw", "Nairobi", "0", "00100", "Moi Avenue", "shop@example.com",
                "0700000000", "KE")).setup().get();

        // Four digits are too short for a card number, and the still empty expiry is reported as
        // an invalid date on the same press.
        type(R.id.card_number, "4111");
        assertEquals("Invalid Card Number", click(R.id.card_number));
        assertEquals("Invalid Date", click(R.id.expiry_date));

        // With a full number, the two digit CVV now fails, and month 13 fails the expiry's format
        // check before any date comparison.
        type(R.id.card_number, "4111111111111111");
        type(R.id.cvv, "12");
        type(R.id.expiry_date, "13/25");
        assertEquals("Invalid CVV", click(R.id.cvv));
        assertEquals("Wrong Date Format", click(R.id.expiry_date));

        // A well formed expiry from a past year reaches the date check and is rejected as not
        // valid, while the empty first name is reported too.
        type(R.id.cvv, "123");
        type(R.id.expiry_date, "01/20");
        assertEquals("First name cannot be empty", click(R.id.first_name));
        assertEquals("Please enter a valid date", click(R.id.expiry_date));

        type(R.id.first_name, "Jane");
        assertEquals("Last name cannot be empty", click(R.id.last_name));

        type(R.id.last_name, "Doe");
        // The current month in MM/yy form passes, so an expiry that falls in this month still
        // counts as valid; with both names filled, validate returns true.
        type(R.id.expiry_date, new SimpleDateFormat("MM/yy").format(new Date()));
        assertTrue(activity.validate());
    }
}
