package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the airtime gateway to a transaction or its OTP.
 */
public class AirtimeTransactionModel {

    @SerializedName("transaction_ref")
    private String mTransactionRef;

    @SerializedName("status")
    private String mStatus;

    public String getTransactionRef() {
        return mTransactionRef;
    }

    public String getStatus() {
        return mStatus;
    }
}
