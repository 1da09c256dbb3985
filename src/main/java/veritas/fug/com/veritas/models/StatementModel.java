/*
 * Wraps a statement reply: Success, Message and a Data list of StatementData rows, each bound by
 * Gson under its own field name since no key is renamed.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class StatementModel {

    @Expose
    private List<StatementData> Data;
    @Expose
    private String Message;
    @Expose
    private Boolean Success;

    public List<StatementData> getData() {
        return Data;
    }

    public void setData(List<StatementData> data) {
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
