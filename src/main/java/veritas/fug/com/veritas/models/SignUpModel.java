/*
 * Gson model keyed by the capitalised names Data, Message and Success; the boxed types leave each
 * one null when its key is missing, so unboxing needs a null check.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a sign-up; Data holds the new user's id.
 */
public class SignUpModel {

    @SerializedName("Data")
    private SignUpData mData;
    @SerializedName("Message")
    private String mMessage;
    @SerializedName("Success")
    private Boolean mSuccess;

    public SignUpData getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public static class SignUpData {
        /**
         * Boxed Long, so it stays null when UserId is missing.
         */
        @SerializedName("UserId")
        private Long mUserId;

        public Long getUserId() {
            return mUserId;
        }
    }
}
