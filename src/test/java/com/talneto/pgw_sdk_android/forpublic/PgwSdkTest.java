/*
 * Calls the public PgwSdk and PgwNetworkSource directly, with no screens, to check login, bill
 * creation, queries and payment updates. Asynchronous callbacks are captured in AtomicReference
 * holders, and await polls through TestGateway until a value arrives. The last test clears the
 * static service field by reflection to reach the not-logged-in error, and then logs in again so
 * that later calls work.
 */
package com.talneto.pgw_sdk_android.forpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talneto.pgw_sdk_android.TestGateway;
import com.talneto.pgw_sdk_android.api.billCreation.BillCustomer;
import com.talneto.pgw_sdk_android.api.billCreation.CreateOrder;
import com.talneto.pgw_sdk_android.api.billCreation.Order;
import com.talneto.pgw_sdk_android.api.billCreation.OrderResponse;
import com.talneto.pgw_sdk_android.api.network.PgwNetworkSource;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Address;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payee;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payer;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Payment;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdate;
import com.talneto.pgw_sdk_android.api.paymentUpdate.PaymentUpdateResponse;
import com.talneto.pgw_sdk_android.api.paymentUpdate.Transaction;
import com.talneto.pgw_sdk_android.forpublic.auth.AuthData;
import com.talneto.pgw_sdk_android.forpublic.merchantdet.PaymentResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PgwSdkTest {

    /**
     * Blocks until a callback has stored a non-null value, so a callback that stores null would
     * never end the wait.
     */
    private static <T> T await(AtomicReference<T> result) {
        TestGateway.await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Both callbacks write into the same holder, so await returns on either the bill or the error.
     * An error is turned into an AssertionError carrying the code and message.
     */
    private static BillQueryResp queryBill(PgwSdk sdk, String ref) {
        AtomicReference<Object> result = new AtomicReference<>();
        sdk.queryBill(ref, new PGWBillQueryResponse() {
            @Override
            public void onBillQuery(BillQueryResp billQueryResp) {
                result.set(billQueryResp);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                result.set(errorResponse);
            }
        });
        Object answer = await(result);
        if (answer instanceof ErrorResponse) {
            throw new AssertionError(((ErrorResponse) answer).getCode() + " " + ((ErrorResponse) answer).getMessage());
        }
        return (BillQueryResp) answer;
    }

    private static PaymentQueryResp queryPayment(PgwSdk sdk, String ref) {
        AtomicReference<PaymentQueryResp> result = new AtomicReference<>();
        sdk.queryPayment(ref, new PGWPaymentQueryResponse() {
            @Override
            public void onPaymentQuery(PaymentQueryResp paymentQueryResp) {
                result.set(paymentQueryResp);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Throws from inside the callback, so the failure surfaces on whichever thread
                // delivers the error.
                throw new AssertionError(errorResponse.getMessage());
            }
        });
        return await(result);
    }

    @Test
    public void connectsAndHandsOverTheMerchant() {
        // connect returns a PgwSdk on success and an ErrorResponse on failure, so the casts in
        // these tests choose the expected outcome.
        PgwSdk sdk = (PgwSdk) TestGateway.connect(TestGateway.DEMO);
        assertTrue(sdk.isConnected());
        assertEquals("Demo Electronics", sdk.getMerchantDetails().getMerchantName());
        // Channels are strings of three fields joined by colons, and the merchant's card channel
        // must be among them.
        assertTrue(Arrays.asList(sdk.getMerchantDetails().getChannels()).contains("CARD:174379:KES"));

        // a second login sends its own token
        sdk = (PgwSdk) TestGateway.connect(new AuthData("secure.merchant", "Secure#Pass2", "4000222", "0000222",
                "secure-api-key-2b8e4d07"));
        // Different credentials yield a different merchant, which shows that the new session does
        // not reuse the first login.
        assertEquals("Secure Books", sdk.getMerchantDetails().getMerchantName());
    }

    @Test
    public void wrongPasswordReachesOnError() {
        AuthData wrong = new AuthData("demo.merchant", "wrong", "4000111", "0000111", "demo-api-key-7f3a9c51");
        // A rejected login is returned as an ErrorResponse that keeps the HTTP code and reason.
        ErrorResponse error = (ErrorResponse) TestGateway.connect(wrong);
        assertEquals(401, error.getCode());
        assertEquals("Unauthorized", error.getMessage());
    }

    @Test
    public void billReadsUnpaidThenPaidAfterUpdatePayment() throws Exception {
        PgwSdk sdk = (PgwSdk) TestGateway.connect(TestGateway.DEMO);
        // The bill is created through PgwNetworkSource instead of the SDK's createOrder, so no
        // checkout screen is involved.
        OrderResponse bill = PgwNetworkSource.getInstance().createBill(new CreateOrder(new BillCustomer("Jane Doe", "C1"),
                new Order("174379", "ORD-SDK-1", 200f, "KES", "2030-01-01T00:00:00", "Books", "CARD", "0000111")));
        assertEquals("Invoice created successfully", bill.getRemarks());
        // Status is a string, reading false for an unpaid bill in both the bill query and the
        // payment query.
        assertEquals("false", queryBill(sdk, bill.getReference()).getStatus());
        assertEquals("false", queryPayment(sdk, bill.getReference()).getStatus());

        Address address = new Address();
        address.setCity("Nairobi");
        // The payment amount and service id are turned into strings by concatenating them with an
        // empty string; the rest of the payload is fixed test data.
        PaymentUpdate update = new PaymentUpdate(
                new Payment(bill.getAmount() + "", bill.getReference(), "KES", "2030-01-01", "CARD", "Bill Pay",
                        bill.getServiceId() + "", "SUCCESS", "CARD", "1", "0000111", "ORD-SDK-1", "SUCCESS"),
                new Payer("254712345678", "Jane Doe", "254712345678", "4111", "Bank", "VISA", "CREDIT",
                        "jane@example.com", "", "notenrolled", address),
                new Payee("Demo Electronics", "4111", "N/A", "N/A"),
                new Transaction("T-1", "CARD", "2030-01-01T00:00:00", "2030-01-01", "2030-01-01T00:00:00"));
        AtomicReference<PaymentUpdateResponse> updated = new AtomicReference<>();
        sdk.updatePayment(update, new PaymentResponse() {
            @Override
            public void onPaymentUpdate(PaymentUpdateResponse paymentUpdateResponse) {
                updated.set(paymentUpdateResponse);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                throw new AssertionError(errorResponse.getMessage());
            }
        });
        // A successful update reports Success and assigns a transaction id.
        assertEquals("Success", await(updated).getStatus());
        assertNotNull(updated.get().getTransactionId());

        // After the update, both queries read true for the same reference.
        assertEquals("true", queryBill(sdk, bill.getReference()).getStatus());
        assertEquals("true", queryPayment(sdk, bill.getReference()).getStatus());
    }

    @Test
    public void errorsKeepTheirCodeAndMessage() throws Exception {
        Field service = PgwNetworkSource.class.getDeclaredField("iApiService");
        service.setAccessible(true);
        // Passing null as the target works only because iApiService is static; clearing it puts
        // the source back in the state it has before any login.
        service.set(null, null);
        try {
            // Without a service the call throws PgwSdkException with code 401 instead of
            // attempting a request.
            PgwNetworkSource.getInstance().queryBill("ANY");
            throw new AssertionError("a call before login went through");
        } catch (PgwSdkException e) {
            assertEquals(401, e.getCode());
            assertEquals("Not Logged in.", e.getMessage());
        }

        // Logging in again restores the service field that was cleared above.
        TestGateway.connect(TestGateway.DEMO);
        try {
            // An unknown reference surfaces as a 404 exception carrying the gateway's message.
            PgwNetworkSource.getInstance().queryBill("NO-SUCH-BILL");
            throw new AssertionError("an unknown bill was found");
        } catch (PgwSdkException e) {
            assertEquals(404, e.getCode());
            assertEquals("Not Found", e.getMessage());
        }
    }
}
