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
 * Lists the wallet options. Tapping one asks the host to create a bill, then opens the summary
 * screen with the checkout details held here.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {

    private Context mContext;
    private List<WalletOption> walletList;
    private int type;
    private String companyName;
    private String companyEmail;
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
    TransactionActions transactionActions;
    /**
     * createBill receives a transaction-type label and the same numeric code the option carries in
     * sendTo.
     */
    public interface TransactionActions {
        void createBill(String TransactionType, int walletCode);
    }
    private String mobileNo;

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
     * mContext must be a MobileMoneyActivity. The click handler casts it to reach that activity's
     * fragment manager and the contentView container.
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
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_card, parent, false);

        // These log at error level every time a row view is created, not once per adapter.
        Log.e(TAG, "companyName: " + companyName);
        Log.e(TAG, "companyEmail: " + companyEmail);
        Log.e(TAG, "subtotalAmount: " + subtotalAmount);
        Log.e(TAG, "feesCharge: " + feesCharge);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final WalletOption wallet = walletList.get(position);
        holder.title.setText(wallet.getWalletName());
        holder.subtitle.setText(wallet.getWalletSubName());

        // loading walletoptions cover using Glide library
        Glide.with(mContext).load(wallet.getWalletThumbnail()).into(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Uses the position captured at bind time. If the list changes without
                    // rebinding, the tap acts on whatever option now sits at that index.
                    final WalletOption checkWalletType = walletList.get(position);

                // sendTo codes 3 to 9 are handled, and any other value makes the tap do nothing.
                // Codes 4 and 5 share the label "MPESA", and 7 and 8 share "EAZ". Only the numeric
                // code passed to createBill and the summary tells them apart.
                switch (checkWalletType.getSendTo()){
                    case 3:
                        // The bill request is issued before the summary fragment is shown, in
                        // every branch.
                        transactionActions.createBill("AIRTEL254", 3);
                        // The summary replaces the list in contentView and is added to the back
                        // stack, so back returns to the list. The back-stack name is the literal
                        // text "null", not a null name.
                        MobileWalletSummaryFragment fragmentAirtel = MobileWalletSummaryFragment
                                .mobileWalletInstance(3,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentAirtel)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case 4:
                        // Same label as case 5. Code 4 is what separates this option.
                        transactionActions.createBill("MPESA", 4);
                        MobileWalletSummaryFragment fragmentSaf = MobileWalletSummaryFragment
                                .mobileWalletInstance(4,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentSaf)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case 5:
                        // Same label as case 4. Code 5 is what separates this option.
                        transactionActions.createBill("MPESA", 5);
                        MobileWalletSummaryFragment fragmentMPESAPush = MobileWalletSummaryFragment
                                .mobileWalletInstance(5,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentMPESAPush)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case 6:
                        transactionActions.createBill("Tigo", 6);
                        MobileWalletSummaryFragment fragment = MobileWalletSummaryFragment
                                .mobileWalletInstance(6,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragment)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case 7:
                        transactionActions.createBill("EAZ", 7);
                        MobileWalletSummaryFragment fragmentEAZ = MobileWalletSummaryFragment
                                .mobileWalletInstance(7,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentEAZ)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case 8:
                        // Same label as case 7. Code 8 is what separates this option.
                        transactionActions.createBill("EAZ", 8);
                        MobileWalletSummaryFragment fragmentEAZPush = MobileWalletSummaryFragment
                                .mobileWalletInstance(8,companyName,
                                        companyEmail, subtotalAmount, merchantCurrency, reference, systemCode,
                                        status, orderId, feesCharge, channel, serviceId, remarks, mobileNo);

                        ((MobileMoneyActivity)mContext).
                                getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.contentView, fragmentEAZPush)
                                .addToBackStack("null")
                                .commit();

                        break;
                    case 9:
                        transactionActions.createBill("Vodacom", 9);
                        MobileWalletSummaryFragment fragmentVodacom = MobileWalletSummaryFragment
                                .mobileWalletInstance(9,companyName,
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
        return walletList.size();
    }
}
