package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a password reset: Success is true once the OTP has been sent.
 */
public class ResetPasswordModel {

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
