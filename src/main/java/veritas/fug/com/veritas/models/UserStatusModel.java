/*
 * Holds a user status reply whose Data is a single Long, alongside a Message and a Success flag,
 * with keys named explicitly through SerializedName.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatusModel {

    @Expose
    @SerializedName("Data")
    private Long Data;
    @SerializedName("Message")
    private String Message;
    @SerializedName("Success")
    private Boolean Success;

    public Long getData() {
        return Data;
    }

    public void setData(Long data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        Success = success;
    }

}
