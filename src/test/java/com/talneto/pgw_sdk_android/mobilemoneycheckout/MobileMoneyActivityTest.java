/*
 * Builds MobileMoneyActivity from its newInstanceMobile factory and checks which wallets its list
 * offers for the given channel strings.
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talneto.pgw_sdk_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileMoneyActivityTest {

    @Test
    public void listsOnlyTheWalletsOfItsChannels() {
        MobileMoneyActivity activity = Robolectric.buildActivity(MobileMoneyActivity.class,
                MobileMoneyActivity.newInstanceMobile(RuntimeEnvironment.getApplication(), "174379", "Demo Shop",
                        "shop.example", 12.5f, "ORD-1", "OUT1", "M1", "KES",
                        new String[]{"MPESA:174379:KES", "Tigo:174379:TZS"}, System.currentTimeMillis(), "Shoes",
                        "0700000000")).setup().get();
        RecyclerView wallets = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < wallets.getAdapter().getItemCount(); i++) {
            // Reading holders by position works here because all three rows fit on the screen and
            // are bound.
            names.add(((TextView) wallets.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("Safaricom", "M-PESA", "Tigo"), names);
    }
}
