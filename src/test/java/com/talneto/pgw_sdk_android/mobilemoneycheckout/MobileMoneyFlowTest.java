/*
 * Opens the checkout for each order, picks mobile money and a wallet, and waits for the summary
 * fragment that MobileMoneyActivity shows once the bill exists. main, mobileStart,
 * mobileController and mobile are set by openWallet and shared with current and confirmAndReturn,
 * so openWallet must run before them. Payments are made on the gateway's stub from the test thread
 * while the screens poll, and confirmAndReturn passes the activity result back through
 * PgwMainActivity. Activity lifecycle steps pause and stop the wallet screen to check that polling
 * and fragment changes still work while the app is in the background.
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talneto.pgw_sdk_android.R;
import com.talneto.pgw_sdk_android.TestGateway;
import com.talneto.pgw_sdk_android.forpublic.PgwSdk;
import com.talneto.pgw_sdk_android.getstarted.PgwMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Mobile money from the checkout screen to the calling app's result, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileMoneyFlowTest {

    /**
     * The leading zero is dropped when typing on the checkout screen, and the push field is
     * expected to show the full number again.
     */
    private static final String PHONE = "0712345678";

    private PgwMainActivity main;
    private ShadowActivity.IntentForResult mobileStart;
    /**
     * The controller is kept so that tests can pause, stop, restart and destroy the wallet screen.
     */
    private ActivityController<MobileMoneyActivity> mobileController;
    private MobileMoneyActivity mobile;

    /**
     * An order (100.00 bills 101.00 with the stand-in's fee): number typed, Mobile Money, the wallet; its summary once
     * the bill shows. Away: the customer leaves the app until the bill is in.
     */
    private View openWallet(String orderRef, float orderAmount, String wallet, boolean away) {
        PgwSdk sdk = (PgwSdk) TestGateway.connect(TestGateway.DEMO);
        // The order is due one hour ahead, since 3600000 ms is 60 minutes.
        Intent checkout = sdk.createOrder(orderAmount, orderRef, "shop.example", "Jane Shop", "C1",
                new Date(System.currentTimeMillis() + 3600000), "Shoes", "KES", "Jane", "Doe", "jane@example.com",
                "00100", "Nairobi", "Moi Avenue", "KE");
        main = Robolectric.buildActivity(PgwMainActivity.class, checkout).setup().get();
        ((EditText) main.findViewById(R.id.mobile_number)).setText(PHONE.substring(1));
        tap(main.findViewById(R.id.recycler_view), R.id.cards_info_text, "Mobile Money");
        // The mobile money screen starts synchronously on the click, so there is no wait before
        // reading the started intent.
        mobileStart = shadowOf(main).getNextStartedActivityForResult();
        mobileController = Robolectric.buildActivity(MobileMoneyActivity.class, mobileStart.intent).setup();
        mobile = mobileController.get();
        tap(mobile.findViewById(R.id.recycler_view), R.id.title, wallet);
        // When away is true, the screen is stopped before the bill arrives, and the summary must
        // still be built while it is in the background.
        if (away) {
            mobileController.pause().stop();
        }
        // The summary counts as ready only when its visible text contains the business number,
        // because the fragment and its view exist before the bill data is shown.
        TestGateway.await(() -> current() instanceof MobileWalletSummaryFragment && current().getView() != null
                && shown(current().getView()).contains("174379"));
        if (away) {
            mobileController.restart().resume();
        }
        return current().getView();
    }

    /**
     * Finds the row whose text view reads name and clicks it, failing when no row matches.
     */
    private static void tap(RecyclerView list, int textId, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Measure and layout are run by hand after each scroll so that the holder for position
            // i is bound before it is looked up; off-screen rows return null and are skipped.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && name.equals(((TextView) h.itemView.findViewById(textId)).getText().toString())) {
                h.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    private Fragment current() {
        return mobile.getSupportFragmentManager().findFragmentById(R.id.contentView);
    }

    /**
     * Collects the text of a view tree, depth first, with one line per text view. A view that is
     * not visible drops its whole subtree, so hidden placeholders never match.
     */
    private static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the card tests, the dialog must also be showing, so a dialog that was already
     * dismissed with the same text does not satisfy the wait.
     */
    private static void awaitDialog(String message) {
        TestGateway.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && message.equals(text(d.getWindow().getDecorView(), R.id.textView));
        });
    }

    /** Back (kept), the confirmation's button, then MobileMoneyActivity's result handed to PgwMainActivity, as the calling app gets it. */
    private void confirmAndReturn(long waitMillis, String transactionRef, String orderRef) {
        // waitMillis bounds how long the poll behind the summary may take to bring up the
        // confirmation.
        TestGateway.await(() -> current() instanceof MobileWalletConfirmationFragment && current().getView() != null, waitMillis);
        // Back is consumed by the confirmation fragment, which returns true, so the payment is not
        // abandoned at this point.
        assertTrue(((MobileWalletConfirmationFragment) current()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        current().getView().findViewById(R.id.confirm_button).performClick();
        assertTrue(mobile.isFinishing());
        // The wallet screen's result is handed to PgwMainActivity with the intent that started it,
        // and the checkout must finish with the references.
        shadowOf(main).receiveResult(mobileStart.intent, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
        assertTrue(main.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(transactionRef, shadowOf(main).getResultIntent().getStringExtra("transactionRef"));
        assertEquals(orderRef, shadowOf(main).getResultIntent().getStringExtra("billReference"));
    }

    @Test
    public void paybillShowsTheBillAndConfirmsOnceTheCustomerPaid() {
        String orderRef = "MM-PAYBILL-2026-12-16-133655";
        View summary = openWallet(orderRef, 250.25f, "Safaricom", true);
        // Each step line must match its whole pattern, so these regexes pin the exact wording of
        // the paybill instructions.
        Matcher paybill = Pattern.compile("Enter Business number (\\d+)").matcher(text(summary, R.id.stepTwo));
        Matcher account = Pattern.compile(" Enter (\\S+) as the Account Number").matcher(text(summary, R.id.stepThree));
        Matcher amount = Pattern.compile("Enter amount ([\\d.]+) KES").matcher(text(summary, R.id.stepFour));
        assertTrue(paybill.matches() && account.matches() && amount.matches());
        assertEquals("174379", paybill.group(1));
        // 250.25 plus the fee of 2.50 gives 252.75, which is the amount the customer is told to
        // enter.
        assertEquals("252.75", amount.group(1));
        assertEquals("2.50 252.75", text(summary, R.id.transaction_fee_id) + " " + text(summary, R.id.total_amount_id));

        // Confirming before any payment must be refused with the not-cleared dialog.
        summary.findViewById(R.id.confirm_button).performClick();
        awaitDialog("The Bill has not been cleared.");

        // The stub is paid with exactly the business number, account and amount read from the
        // screen, and the receipt it returns must come back as transactionRef.
        String receipt = TestGateway.STUB.payPaybill(paybill.group(1), account.group(1), Double.parseDouble(amount.group(1)));
        summary.findViewById(R.id.confirm_button).performClick();
        confirmAndReturn(20000, receipt, orderRef);
    }

    @Test
    public void mpesaPushConfirmsOnceTheCustomerApproves() {
        // The default handler records any crash on another thread, such as a poll that touches a
        // screen after it is gone.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        View left = openWallet("MM-MPESA-LEFT", 100f, "M-PESA", false);
        // The first push is submitted; once its button hides, the poll has started, and destroying
        // the screen then leaves that poll running without it.
        left.findViewById(R.id.submit_details).performClick();
        TestGateway.await(() -> left.findViewById(R.id.submit_details).getVisibility() == View.GONE);
        mobileController.pause().stop().destroy(); // left while its push is polled

        View summary = openWallet("MM-MPESA", 100f, "M-PESA", false);
        // The push number field is prefilled from the checkout with the leading zero restored.
        assertEquals(PHONE, text(summary, R.id.pushnumber));
        // 100 plus the fee of 1.0 gives the 101.0 that the customer is told about.
        assertTrue(text(summary, R.id.stepOne).endsWith("You will be paying KES 101.0 to this paybill number 174379"));

        summary.findViewById(R.id.submit_details).performClick();
        TestGateway.await(() -> summary.findViewById(R.id.submit_details).getVisibility() == View.GONE);
        // The screen is stopped while waiting, so the switch to the confirmation must happen while
        // the app is in the background.
        mobileController.pause().stop(); // away from the app until the poll has confirmed
        String receipt = TestGateway.STUB.approveMpesaPush(PHONE);
        // Up to 35 seconds are allowed for the poll to see the approval.
        TestGateway.await(() -> current() instanceof MobileWalletConfirmationFragment, 35000);
        mobileController.restart().resume();
        Fragment confirmation = current();
        long nextPoll = System.currentTimeMillis() + 12000;
        // Watches for 12 seconds to see whether further polling replaces the confirmation
        // fragment; assertSame then requires that it did not.
        TestGateway.await(() -> current() != confirmation || System.currentTimeMillis() > nextPoll);
        assertSame("the poll goes on once paid", confirmation, current());
        confirmAndReturn(1000, receipt, "MM-MPESA");

        mobileController.pause().stop().destroy();
        // Advances the main looper one second so that the confirmation's delayed close runs after
        // the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the confirmation's timed close
        Thread.setDefaultUncaughtExceptionHandler(before);
        // The handler is restored first, so a recorded crash fails the test without leaving the
        // handler installed.
        assertNull("a push poll outlives its screen", crash.get());
    }

    @Test
    public void pushErrorsShowTheirMessages() {
        View mpesa = openWallet("MM-MPESA-ERR", 100f, "M-PESA", false);
        EditText number = mpesa.findViewById(R.id.pushnumber);
        // A five digit number fails the length check and asks for the number again.
        number.setText("07123");
        mpesa.findViewById(R.id.submit_details).performClick();
        awaitDialog("Please enter your number");
        // A number of the right length with an unaccepted prefix is rejected as invalid.
        number.setText("0812345678");
        mpesa.findViewById(R.id.submit_details).performClick();
        awaitDialog("Invalid phone number");

        View eaz = openWallet("MM-EAZ-ERR", 100f, "Equitel", false);
        // With the bill already paid, the push must be refused, and the submit button stays
        // visible so that nothing is left waiting.
        TestGateway.STUB.payPaybill("MM-EAZ-ERR");
        eaz.findViewById(R.id.submit_details).performClick();
        awaitDialog("Bill already cleared");
        assertEquals(View.VISIBLE, eaz.findViewById(R.id.submit_details).getVisibility());
    }

    @Test
    public void eazPushChecksAgainAndConfirmsOnceTheCustomerApproves() {
        View summary = openWallet("MM-EAZ", 100f, "Equitel", false);
        assertEquals(PHONE, text(summary, R.id.pushnumber));
        summary.findViewById(R.id.submit_details).performClick();
        TestGateway.await(() -> summary.findViewById(R.id.submit_details).getVisibility() == View.GONE);
        // After submitting, this button appears so that the customer can ask the app to check
        // again for this wallet.
        View again = summary.findViewById(R.id.eazzyconfirmPayment);
        // It may take up to 95 seconds before the button becomes visible.
        TestGateway.await(() -> again.getVisibility() == View.VISIBLE, 95000);

        // The push is approved on the stub before the click, so this single check again leads
        // straight to the confirmation.
        String transactionRef = TestGateway.STUB.approveEazzyPush(PHONE);
        again.performClick();
        confirmAndReturn(20000, transactionRef, "MM-EAZ");
    }
}
