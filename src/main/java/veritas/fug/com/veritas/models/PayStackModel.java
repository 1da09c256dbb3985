/*
 * Gson model of the verification answer: the status flag, the message, and a nested data object of
 * which only amount is read. Boxed status stays null when absent.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * Paystack's answer to a transaction verification; data.amount is in kobo.
 */
public class PayStackModel {

    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private PayStackData mData;

    public Boolean getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }

    public PayStackData getData() {
        return mData;
    }

    public static class PayStackData {
        /**
         * A primitive long, so it is 0 when the key is absent; e.g. 150000 kobo is 1500 naira.
         */
        @SerializedName("amount")
        private long mAmount;

        public long getAmount() {
            return mAmount;
        }
    }
}
