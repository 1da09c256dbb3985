/*
 * Gson-mapped reply envelope with capitalised keys Data, Message and Success, where the data
 * payload is a plain string.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class BooleanSuccessMsg {

    /**
     * Gson matches key names case-sensitively, so a lowercase data key in the JSON would leave
     * this field null.
     */
    @SerializedName("Data")
    private String mData;
    @SerializedName("Message")
    private String mMessage;
    @SerializedName("Success")
    private Boolean mSuccess;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public void setSuccess(Boolean success) {
        mSuccess = success;
    }

}
