/*
 * Shared test helper. Class initialisation starts the GatewayStub and copies its URL into the
 * pgw.url, pgw.url2 and pgw.url3 system properties, so code that touches TestGateway before
 * calling the SDK sends every request to the stub. await polls a condition while idling the main
 * looper, so callbacks the SDK posts there can run. connect uses await to turn getSDK's
 * asynchronous callbacks into a return value.
 */
package com.talneto.pgw_sdk_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talneto.pgw_sdk_android.forpublic.ErrorResponse;
import com.talneto.pgw_sdk_android.forpublic.PgwSdk;
import com.talneto.pgw_sdk_android.forpublic.SetUpResp;
import com.talneto.pgw_sdk_android.forpublic.auth.AuthData;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import gatewaystub.GatewayStub;

/**
 * Starts the gateway stand-in once, points the SDK at it through the URL settings, and waits for
 * the SDK's background work while running what it posts to the main thread.
 */
public final class TestGateway {

    public static final AuthData DEMO = new AuthData("demo.merchant", "Demo#Pass1", "4000111", "0000111",
            "demo-api-key-7f3a9c51");
    /**
     * Initialised once per JVM together with the class. A startup IOException becomes
     * UncheckedIOException, which surfaces as ExceptionInInitializerError and leaves TestGateway
     * unusable.
     */
    public static final GatewayStub STUB = start();

    private static GatewayStub start() {
        try {
            GatewayStub stub = GatewayStub.start(0);
            for (String property : new String[]{"pgw.url", "pgw.url2", "pgw.url3"}) {
                System.setProperty(property, stub.url());
            }
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void await(BooleanSupplier done) {
        await(done, 20000);
    }

    public static void await(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle and before sleeping; with the default 20000 ms, a condition
            // still false after about 20 s fails the test.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Connects as the app does; returns the PgwSdk or the ErrorResponse that getSDK delivered. */
    public static Object connect(AuthData authData) {
        AtomicReference<Object> result = new AtomicReference<>();
        PgwSdk.getSDK(authData, new SetUpResp() {
            @Override
            public void onConnected(PgwSdk pgwSdk) {
                result.set(pgwSdk);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                result.set(errorResponse);
            }
        }, RuntimeEnvironment.getApplication());
        // The result holds either a PgwSdk or an ErrorResponse, so callers test with instanceof
        // before casting.
        await(() -> result.get() != null);
        return result.get();
    }
}
