/*
 * Binds a list of WalletOption entries to wallet_card rows, showing the title, the subtitle and a
 * Glide-loaded thumbnail. A tap on a row switches on the option's sendTo code. Each handled case
 * first calls TransactionActions.createBill with a label and that code. It then replaces
 * R.id.contentView of the hosting MobileMoneyActivity with a MobileWalletSummaryFragment and adds
 * the change to the back stack. The checkout values given to the constructor are only read and are
 * passed unchanged into every summary fragment. Only the leading code argument differs between
 * cases. The context must be a MobileMoneyActivity, because the click handler casts it.
 */
package com.talneto.pgw_sdk_android.mobilemoneycheckout;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talneto.pgw_sdk_android.R;

import java.util.List;

/**
 * Each list position maps to one WalletOption, and its sendTo code picks the navigation branch.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {

    /**
     * Used for Glide loading and cast to MobileMoneyActivity to reach its fragment manager, so
     * another Context type throws ClassCastException on tap.
     */
    private Context mContext;
    /**
     * Held as passed in; getItemCount and the click lookups both read this list, so a change to it
     * is seen only after the RecyclerView is notified.
     */
    private List<WalletOption> walletList;
    private int type;
    private String companyName;
    private String companyEmail;
    /**
     * The amount and fee are forwarded as floats to the summary fragment with no change or
     * rounding.
     */
    float subtotalAmount;
    private String reference;
    private String systemCode;
    boolean status;
    private String orderId;
    float feesCharge;
    private String channel;
    long serviceId;
    private String remarks;
    private String merchantCode;
    private String merchantCurrency;
    /**
     * Called before each navigation; a null callback throws NullPointerException on the first
     * handled tap.
     */
    TransactionActions transactionActions;
    /**
     * Receives a display label and the option's sendTo code. The code is what separates options
     * that share a label.
     */
    public interface TransactionActions {
        void createBill(String TransactionType, int walletCode);
    }
    private String mobileNo;

    /**
     * Caches the views looked up once per inflated wallet_card, so binding does no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle ;
        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }


    /**
     * Stores each argument by reference with no checks; no network or UI work happens until
     * binding and taps.
     */
    public WalletAdapter(Context mContext, List<WalletOption> walletOptions, String companyName,
                         String companyEmail, float subtotalAmount, String reference, String systemCode,
                         boolean status, String orderId, float feesCharge, String channel, long serviceId,
                         String remarks, String merchantCode, String merchantCurrency, String mobileNo,
                         TransactionActions transactionActions) {
        this.mContext = mContext;
        this.walletList = walletOptions;
        this.companyName = companyName;
        this.companyEmail = companyEmail;
        this.subtotalAmount = subtotalAmount;
        this.reference = reference;
        this.systemCode = systemCode;
        this.status = status;
        this.orderId = orderId;
        this.feesCharge = feesCharge;
        this.channel = channel;
        this.serviceId = serviceId;
        this.remarks = remarks;
        this.merchantCode = merchantCode;
        this.merchantCurrency = merchantCurrency;
        this.transactionActions = transactionActions;
        this.mobileNo = mobileNo;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_card, parent, false);

        // These logs run once per created holder, not per bind, so scrolling through recycled rows
        // does not repeat them.
        Log.e(TAG, "companyName: " + companyName);
        Log.e(TAG, "companyEmail: " + companyEmail);
        Log.e(TAG, "subtotalAmount: " + subtotalAmount);
        Log.e(TAG, "feesCharge: " + feesCharge);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the option for this position to fill the row text and image.
        final WalletOption wallet = walletList.get(position);
        holder.title.setText(wallet.getWalletName());
        holder.subtitle.setText(wallet.getWalletSubName());

        // loading walletoptions cover using Glide library
        Glide.with(mContext).load(wallet.getWalletThumbnail()).into(holder.thumbnail);

        // Each bind sets a new listener that replaces the one left on a recycled holder and
        // captures this bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Looks up the option again by the captured position instead of reusing
                    // wallet, so the tap acts on whatever the list holds at that index.
                    final WalletOption checkWalletType = walletList.get(position);

                // The codes of MobileMoneyActivity are handled, and any other value makes the tap
                // do nothing. SEND_TO_SAF and MPESA_PUSH share the label "MPESA", and SEND_TO_EAZ
                // and EAZ_PUSH share "EAZ". Only the code passed to createBill and the summary
                // tells them apart.
                switch (checkWalletType.getSendTo()){
                    case MobileMoneyActivity.SEND_TO_AIRTEL:
                        // Airtel is billed under the label "AIRTEL254", not the option's display
                        // name.
                        transactionActions.createBill("AIRTEL254", MobileMoneyActivity.SEND_TO_AIRTEL);
                        // Every case builds its summary fragment the same way. The leading code
                        // picks what the summary handles, and the remaining checkout values are
                        // the adapter's stored fields.
                        MobileWalletSummaryFragment fragmentAirtel = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.SEND_TO_AIRTEL,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentAirtel)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case MobileMoneyActivity.SEND_TO_SAF:
                        // Same label as MPESA_PUSH. The code is what separates this option.
                        transactionActions.createBill("MPESA", MobileMoneyActivity.SEND_TO_SAF);
                        MobileWalletSummaryFragment fragmentSaf = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.SEND_TO_SAF,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentSaf)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case MobileMoneyActivity.MPESA_PUSH:
                        // Same label as SEND_TO_SAF. The code is what separates this option.
                        transactionActions.createBill("MPESA", MobileMoneyActivity.MPESA_PUSH);
                        MobileWalletSummaryFragment fragmentMPESAPush = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.MPESA_PUSH,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentMPESAPush)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case MobileMoneyActivity.SEND_TO_TIGO:
                        // Tigo's label is "Tigo", and SEND_TO_TIGO goes to both createBill and the
                        // summary.
                        transactionActions.createBill("Tigo", MobileMoneyActivity.SEND_TO_TIGO);
                        MobileWalletSummaryFragment fragment = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.SEND_TO_TIGO,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragment)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case MobileMoneyActivity.SEND_TO_EAZ:
                        transactionActions.createBill("EAZ", MobileMoneyActivity.SEND_TO_EAZ);
                        MobileWalletSummaryFragment fragmentEAZ = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.SEND_TO_EAZ,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentEAZ)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case MobileMoneyActivity.EAZ_PUSH:
                        // Same label as SEND_TO_EAZ. The code is what separates this option.
                        transactionActions.createBill("EAZ", MobileMoneyActivity.EAZ_PUSH);
                        MobileWalletSummaryFragment fragmentEAZPush = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.EAZ_PUSH,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentEAZPush)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case MobileMoneyActivity.SEND_TO_VODACOM:
                        // Vodacom's label is "Vodacom"; the rest matches the other cases.
                        transactionActions.createBill("Vodacom", MobileMoneyActivity.SEND_TO_VODACOM);
                        MobileWalletSummaryFragment fragmentVodacom = MobileWalletSummaryFragment
                                .mobileWalletInstance(MobileMoneyActivity.SEND_TO_VODACOM,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);
                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentVodacom)
                                .addToBackStack("null")
                                .commit();

                        break;
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list, so an empty list shows no cards.
        return walletList.size();
    }
}
