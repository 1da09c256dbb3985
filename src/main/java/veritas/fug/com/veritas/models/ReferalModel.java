package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a referral, with the message to show.
 */
public class ReferalModel {

    @SerializedName("Message")
    private String mMessage;
    @SerializedName("Success")
    private Boolean mSuccess;

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
