/*
 * Runs card payments end to end against TestGateway. checkout opens PgwMainActivity for a new
 * order and picks the card option, and cardForm builds the CardActivity that this started. pay
 * fills and confirms the form, and assertPaid passes the card result back into PgwMainActivity to
 * check what the calling app receives. main and cardIntent are kept between these helpers, because
 * the result must be handed back with the same intent that started the card form. Each test builds
 * a reference from System.nanoTime, so no two tests share a bill in the gateway's static state.
 */
package com.talneto.pgw_sdk_android.cardcheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.TestGateway;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.forpublic.PgwSdk;
import com.talneto.pgw_sdk_android.getstarted.PgwMainActivity;
import com.talneto.pgw_sdk_android.mobilemoneycheckout.MobileWalletConfirmationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CardFlowTest {

    /**
     * The flow tests rely on the gateway treating the first number as not enrolled and the second
     * as enrolled in 3-D Secure.
     */
    private static final String VISA = "4111111111111111", MASTERCARD = "5555555555554444";

    /**
     * Set by checkout and later read by assertPaid and the tests to receive the card form's
     * result.
     */
    private PgwMainActivity main;
    /**
     * Kept from cardForm so that receiveResult can match the request it started.
     */
    private Intent cardIntent;

    /** The calling app's checkout for a new order: phone number typed, "Cards" clicked. */
    private PgwMainActivity checkout(String ref, float amount) {
        // connect returns either the SDK or an error object, so the cast assumes the demo login
        // succeeds.
        PgwSdk sdk = (PgwSdk) TestGateway.connect(TestGateway.DEMO);
        // The due date is one day ahead, since 86400000 ms is 24 hours.
        Intent order = sdk.createOrder(amount, ref, "demo-electronics.example", "Jane Doe", "CUST-1",
                new Date(System.currentTimeMillis() + 86400000L), "Headphones", "KES",
                "Jane", "Doe", "jane@example.com", "00100", "Nairobi", "Kenyatta Avenue 1", "KE");
        // setup runs the full create, start and resume sequence, so the options list is populated
        // before it is searched.
        main = Robolectric.buildActivity(PgwMainActivity.class, order).setup().get();
        ((EditText) main.findViewById(R.id.mobile_number)).setText("712345678");
        RecyclerView options = main.findViewById(R.id.recycler_view);
        // Only the laid-out children are walked, and the one whose label reads Cards is clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            if ("Cards".contentEquals(((TextView) option.findViewById(R.id.cards_info_text)).getText())) {
                option.performClick();
            }
        }
        return main;
    }

    /** The card form the checkout started. */
    private CardActivity cardForm(String ref, float amount, String enforce3ds) {
        ShadowActivity shadow = shadowOf(checkout(ref, amount));
        // The card form is started asynchronously, after the checkout has checked the bill, so the
        // test polls until a started activity is recorded.
        TestGateway.await(() -> shadow.peekNextStartedActivityForResult() != null);
        cardIntent = shadow.getNextStartedActivityForResult().intent;
        // A non-null enforce3ds is added as the ENFORCE3DS extra before the card form is built, so
        // that onCreate already sees it.
        if (enforce3ds != null) {
            cardIntent.putExtra("ENFORCE3DS", enforce3ds);
        }
        return Robolectric.buildActivity(CardActivity.class, cardIntent).setup().get();
    }

    /** The card typed in and confirmed. */
    private static CardActivity pay(CardActivity card, String number) {
        ((EditText) card.findViewById(R.id.card_number)).setText(number);
        ((EditText) card.findViewById(R.id.expiry_date)).setText(String.format("12/%02d",
                (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        ((EditText) card.findViewById(R.id.cvv)).setText("123");
        ((EditText) card.findViewById(R.id.first_name)).setText("Jane");
        ((EditText) card.findViewById(R.id.last_name)).setText("Doe");
        // The expiry is December of the year two ahead, taken modulo 100, so it never lies in the
        // past; a year ending in 98 gives 12/00.
        card.findViewById(R.id.confirm_button).performClick();
        return card;
    }

    /**
     * The card flow shows its success screen with the mobile money confirmation fragment; any
     * other fragment in contentView yields null.
     */
    private static Fragment confirmation(CardActivity card) {
        Fragment f = card.getSupportFragmentManager().findFragmentById(R.id.contentView);
        return f instanceof MobileWalletConfirmationFragment ? f : null;
    }

    /** Clicks the confirmation's button and checks what the calling app receives from the checkout. */
    private void assertPaid(CardActivity card, String ref) throws Exception {
        // Waits for both the fragment and its view, because a fragment is found before its view is
        // created.
        TestGateway.await(() -> confirmation(card) != null && confirmation(card).getView() != null);
        confirmation(card).getView().findViewById(R.id.confirm_button).performClick();
        // Hands the card form's result code and intent to PgwMainActivity, as the system would do
        // when the card form finishes.
        shadowOf(main).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent result = shadowOf(main).getResultIntent();
        assertEquals(ref, result.getStringExtra("billReference"));
        // The transactionRef handed to the app must equal the transaction id that the gateway
        // returns when the payment is queried.
        assertEquals(PgwNetworkSource.getInstance().queryPayment(ref).getTransactionId(), result.getStringExtra("transactionRef"));
        // CAPTURED shows that the card charge was completed and not merely authorised.
        assertEquals("CAPTURED", TestGateway.STUB.cardTransactionStatus(ref));
    }

    /**
     * Reads the message of the most recent dialog, or null when none has been shown; awaitDialog
     * polls this until it matches.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
    }

    private static void awaitDialog(String text) {
        TestGateway.await(() -> text.equals(dialogText()));
    }

    @Test
    public void cardNotEnrolledPaysAndTheAppGetsTheTransactionRef() throws Exception {
        String ref = "CARD-OK-" + System.nanoTime();
        assertPaid(pay(cardForm(ref, 1500f, null), VISA), ref);
    }

    @Test
    public void enrolledCardAuthenticatesThroughThe3DSecurePageAndPays() throws Exception {
        String ref = "CARD-3DS-" + System.nanoTime();
        // For the enrolled card, CardActivity does not pay directly but starts
        // Gateway3DSecureActivity for a result.
        CardActivity card = pay(cardForm(ref, 2500f, null), MASTERCARD);
        ShadowActivity shadow = shadowOf(card);
        TestGateway.await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Gateway3DSecureActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity acs = Robolectric.buildActivity(Gateway3DSecureActivity.class, started.intent).setup().get();
        // The HTML page carried in the intent holds an authenticate link; its href is pulled out
        // and the &amp; entity turned back into &.
        Matcher link = Pattern.compile("id=\"authenticate\" href=\"([^\"]+)\"")
                .matcher(started.intent.getStringExtra("com.talneto.pgw_sdk_android.cardcheckout.HTML"));
        assertTrue(link.find());
        // The WebView is the second child of the content view's first child, which is where the
        // 3-D Secure activity places it.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) acs.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Loading the authenticate URL must be intercepted, which returns true, and that
        // interception finishes the activity with its result.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1).replace("&amp;", "&")));
        // The 3-D Secure result is passed back to the card form, which then completes the payment.
        shadow.receiveResult(started.intent, shadowOf(acs).getResultCode(), shadowOf(acs).getResultIntent());

        assertPaid(card, ref);
    }

    @Test
    public void cancelled3DSecureHidesTheSpinner() {
        CardActivity card = pay(cardForm("CARD-3DS-BACK-" + System.nanoTime(), 2500f, null), MASTERCARD);
        ShadowActivity shadow = shadowOf(card);
        TestGateway.await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        Activity acs = Robolectric.buildActivity(Gateway3DSecureActivity.class, started).setup().get();
        // Back on the 3-D Secure screen finishes it without authentication, and the card form must
        // then hide its spinner.
        acs.onBackPressed();
        shadow.receiveResult(started, shadowOf(acs).getResultCode(), shadowOf(acs).getResultIntent());
        assertEquals(View.GONE, card.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void cardGatewayErrorShowsItsMessage() {
        CardActivity card = cardForm("CARD-401-" + System.nanoTime(), 1500f, null);
        // A wrong value in this field makes the gateway call fail with Unauthorized, and the form
        // must show that message and stop its spinner.
        card.merchantCategoryIdpass = "wrong";
        pay(card, VISA);
        awaitDialog("Unauthorized");
        assertEquals(View.GONE, card.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backOnTheCardFormCancelsTheCheckout() {
        CardActivity card = cardForm("CARD-BACK-" + System.nanoTime(), 1500f, null);
        // Back on the card form finishes it as cancelled, and PgwMainActivity passes the
        // cancellation on to the calling app.
        card.onBackPressed();
        shadowOf(main).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
    }

    @Test
    public void declinedCardShowsTheGatewaysMessageAndNoConfirmation() {
        String ref = "CARD-DECLINE-" + System.nanoTime();
        CardActivity card = pay(cardForm(ref, 150000f, null), VISA);
        // The gateway's decline message is shown, the transaction is recorded as DECLINED, and no
        // success screen appears.
        awaitDialog("Insufficient Funds");
        assertEquals("DECLINED", TestGateway.STUB.cardTransactionStatus(ref));
        assertNull(confirmation(card));
    }

    @Test
    public void enforced3DSecureRefusesACardNotEnrolled() {
        String ref = "CARD-FORCE-" + System.nanoTime();
        // ENFORCE3DS set to 1 with a card that is not enrolled must be refused before any charge.
        CardActivity card = pay(cardForm(ref, 1500f, "1"), VISA);
        awaitDialog("Card must be 3DSecure!");
        // A null status means that no card transaction was created for this bill.
        assertNull(TestGateway.STUB.cardTransactionStatus(ref));
        assertNull(confirmation(card));
    }

    @Test
    public void billAlreadyPaidShowsBillAlreadyCleared() {
        String ref = "CARD-CLEARED-" + System.nanoTime();
        cardForm(ref, 1500f, null);
        // Opening the card form creates the bill, and paying it here marks it as cleared.
        TestGateway.STUB.payPaybill(ref);

        // A second checkout for the same reference must stop at the dialog without opening the
        // card form or closing itself.
        PgwMainActivity again = checkout(ref, 1500f);
        awaitDialog("Bill already cleared");
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
        assertFalse(again.isFinishing());
    }

    @Test
    public void failedPaymentUpdateVoidsTheCardTransaction() {
        String ref = "CARD-VOID-" + System.nanoTime();
        CardActivity card = cardForm(ref, 1500f, null);
        // The bill is cleared after the card form opened but before the card is charged, so the
        // charge succeeds while the later payment update fails.
        TestGateway.STUB.payPaybill(ref);
        pay(card, VISA);
        // The failed update makes the form void the card transaction and show this message instead
        // of the success screen.
        awaitDialog("Void Transaction due to possible, payment update fail");
        assertEquals("VOIDED", TestGateway.STUB.cardTransactionStatus(ref));
        assertNull(confirmation(card));
    }
}
