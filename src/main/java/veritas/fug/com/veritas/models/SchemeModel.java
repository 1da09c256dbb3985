/*
 * Wraps a scheme reply from the server: a Success flag, a Message and the Data list of SchemeData
 * entries, all filled by Gson.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchemeModel {

    /**
     * Null when the reply has no Data key, so check before iterating; an empty JSON array gives an
     * empty list instead.
     */
    @SerializedName("Data")
    private List<SchemeData> Data;
    @Expose
    private String Message;
    @Expose
    private Boolean Success;

    public List<SchemeData> getData() {
        return Data;
    }

    public void setData(List<SchemeData> data) {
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
