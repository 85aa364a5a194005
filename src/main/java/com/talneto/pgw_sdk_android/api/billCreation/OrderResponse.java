/*
 * Holds the result of a bill creation call. Amount and service id are kept as strings, and each
 * read converts them to numbers.
 */
package com.talneto.pgw_sdk_android.api.billCreation;

public class OrderResponse {

    private String reference;

    private String amount;

    /**
     * This cache is overwritten by every getAmount call and is never set by the constructors.
     */
    private float formatedAmount;

    private String serviceId;

    private boolean status;

    private String orderRef;

    private String channel;

    private String remarks;

    private String systemCode;

    public OrderResponse() {
    }

    public OrderResponse(String reference, String amount, String serviceId, boolean status, String orderRef, String channel, String remarks, String systemCode) {
        this.reference = reference;
        this.amount = amount;
        this.serviceId = serviceId;
        this.status = status;
        this.orderRef = orderRef;
        this.channel = channel;
        this.remarks = remarks;
        this.systemCode = systemCode;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Parses amount on every call: "12.50" gives 12.5f. Null or "" gives 0.0f, and text that
     * cannot be parsed, such as "abc", also gives 0.0f and prints the stack trace.
     */
    public float getAmount() {
        if (amount != null && !amount.equals("")) {
            try {
                formatedAmount = Float.parseFloat(amount);
            } catch (Exception e) {
                formatedAmount = 0.0f;
                e.printStackTrace();
            }
        } else {
            formatedAmount = 0.0f;
        }

        return formatedAmount;
    }

    /**
     * Returns 0 for null or "". Text that is not a whole number, such as "12a", is not caught, so
     * Long.parseLong's NumberFormatException reaches the caller.
     */
    public long getServiceId() {

        if (serviceId != null && !serviceId.equals("")) {
            return Long.parseLong(serviceId);
        } else {
            return 0;
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public String getChannel() {
        return channel;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSystemCode() {
        return systemCode;
    }

}
