/*
 * Checks the order of the country list that AsyncPhoneInitTask hands to its callback. The first
 * run has no network country set. The second sets the telephony shadow's network ISO to "ug" and
 * expects Uganda to move ahead of the other East African names, with the rest of the order
 * unchanged.
 */
package com.talneto.pgw_sdk_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AsyncPhoneInitTaskTest {

    @Test
    public void handsBackTheEastAfricanCountriesFirst() throws InterruptedException {
        assertEquals(Arrays.asList("Congo (DRC)", "Kenya", "Rwanda", "South Sudan", "Tanzania", "Uganda", "Afghanistan"), firstSeven());
        // the network's country comes first
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("ug");
        assertEquals(Arrays.asList("Uganda", "Congo (DRC)", "Kenya", "Rwanda", "South Sudan", "Tanzania", "Afghanistan"), firstSeven());
    }

    private static List<String> firstSeven() throws InterruptedException {
        AtomicReference<ArrayList<Country>> got = new AtomicReference<>();
        new AsyncPhoneInitTask(RuntimeEnvironment.getApplication(), got::set).execute();
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper so any work the task posts there can run, polling every 10 ms for
        // up to 10 s; if nothing arrives, assertNotNull fails.
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(got.get());
        List<String> names = new ArrayList<>();
        // subList(0, 7) throws if the task returns fewer than seven countries.
        for (Country c : got.get().subList(0, 7)) {
            names.add(c.getName());
        }
        return names;
    }
}
