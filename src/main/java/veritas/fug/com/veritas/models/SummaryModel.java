/*
 * Wraps a summary reply: Success and Message as in the statement reply, but Data is a single
 * SummaryData object, so a JSON array under Data fails to parse.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;

public class SummaryModel {

    @Expose
    private SummaryData Data;
    @Expose
    private String Message;
    @Expose
    private Boolean Success;

    public SummaryData getData() {
        return Data;
    }

    public void setData(SummaryData data) {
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
