/*
 * Gson-mapped reply envelope: a LoginData payload under Data, with Message and a boxed Success
 * flag.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class LoginDetailModel {

    /**
     * Null when the key is absent or JSON null, so check Success and this field before reading
     * user data.
     */
    @SerializedName("Data")
    private LoginData Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Success")
    private Boolean Success;

    public LoginData getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public void setData(LoginData data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setSuccess(Boolean success) {
        Success = success;
    }
}
