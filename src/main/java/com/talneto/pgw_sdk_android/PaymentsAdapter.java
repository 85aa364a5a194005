/*
 * A `RecyclerView` adapter that lists payment options, each row showing the option's name and
 * thumbnail. A tap on a row first asks the hosting `PgwMainActivity` to validate, then routes by
 * the option's `sendTo` code. Card taps go to `TransactionActions.createBill`, and mobile money
 * taps go to `mobileMoney`. The context passed in must be a `PgwMainActivity`, because the click
 * handler casts it.
 */
package com.talneto.pgw_sdk_android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talneto.pgw_sdk_android.getstarted.PgwMainActivity;

import java.util.List;

public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.MyViewHolder> {

    private List<PaymentOption> paymentOptionsList;

    TransactionActions transactionActions;

    private String companyName;
    private String companyEmail;
    private String [] channels;
    private String subtotalAmount;
    private String orderRef;
    private String outletCode;
    private String merchantCode;
    private String merchantCurrency;
    private Long expiryDate;
    private String orderDesc;

    /**
     * Holds zero until a mobile money tap parses `subtotalAmount` into it.
     */
    private float subtotal = 0;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cards_info_text);
            thumbnail = view.findViewById(R.id.thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // follows the row after the list changes.
                    int position = getAdapterPosition();
                    PaymentOption paymentOption = paymentOptionsList.get(position);
                    int sendTo = paymentOption.getSendTo();
                    // Validation runs on every tap, even for codes that the switch ignores. The
                    // `Boolean` is unboxed in each check.
                    Boolean isValidated = ((PgwMainActivity) mContext).validate();

                    // Cards start a card bill, Eazzy Banking only shows a toast and Mobile Money
                    // starts mobile money.
                    // Other codes do nothing, and so does a failed validation.
                    switch (sendTo) {
                        case PgwMainActivity.SEND_TO_CARD:
                            if(isValidated){
                                // Passes the channel label "CARD" together with the card code, so
                                // the implementer gets both.
                                transactionActions.createBill("CARD", PgwMainActivity.SEND_TO_CARD);
                            }
                            break;
                        case PgwMainActivity.SEND_TO_EAZZY_APP:
                            if(isValidated){
                                Toast.makeText(view.getContext(), "There is still no flow for this character :-)", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case PgwMainActivity.SEND_TO_MOBILE_MONEY:
                            if(isValidated){
                                // Example: "150.50" becomes 150.5f. A non-numeric string throws
                                // `NumberFormatException`, and null throws `NullPointerException`.
                                subtotal = Float.parseFloat(subtotalAmount);
                                transactionActions.mobileMoney();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Stores the options list by reference. Later changes to it show only after the adapter is
     * notified.
     */
    public PaymentsAdapter(Context mContext, List<PaymentOption> paymentOptionsList, String companyName,
                           String companyEmail, String [] channels, String subtotalAmount,
                            String orderRef, String outletCode, String merchantCode,
                           String merchantCurrency,Long expiryDate, String orderDesc,
                           TransactionActions transactionActions
    ) {
        this.mContext = mContext;
        this.paymentOptionsList = paymentOptionsList;
        this.companyName = companyName;
        this.companyEmail = companyEmail;
        this.channels = channels;
        this.subtotalAmount = subtotalAmount;
        this. orderRef= orderRef;
        this. outletCode= outletCode;
        this.merchantCode = merchantCode;
        this.merchantCurrency = merchantCurrency;
        this.expiryDate = expiryDate;
        this.orderDesc = orderDesc;
        this.transactionActions = transactionActions;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because `RecyclerView` attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pgw_payment_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PaymentOption paymentOption = paymentOptionsList.get(position);
        holder.title.setText(paymentOption.getName());
        // `getThumbnail()` is used as a drawable resource id.
        holder.thumbnail.setImageResource(paymentOption.getThumbnail());
    }

    @Override
    public int getItemCount() {
        return paymentOptionsList.size();
    }

    /**
     * Implemented by the host to start the actual transaction for the chosen channel.
     */
    public interface TransactionActions{
        void createBill(String channel, int payment_method);

        void mobileMoney();

    }
}
