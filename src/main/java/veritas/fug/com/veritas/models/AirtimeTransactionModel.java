package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the airtime gateway to a transaction or its OTP.
 */
public class AirtimeTransactionModel {

    @SerializedName("transaction_ref")
    private String mTransactionRef;

    public String getTransactionRef() {
        return mTransactionRef;
    }
}
