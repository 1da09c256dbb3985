/*
 * Gson-mapped reply with a status flag and its message, read from the status and status_mssg keys.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class BooleanResponse {

    /**
     * Boxed, so a reply without the status key yields null rather than false.
     */
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("status_mssg")
    private String mStatusMssg;

    public Boolean getStatus() {
        return mStatus;
    }

    public String getStatusMssg() {
        return mStatusMssg;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    public void setStatusMssg(String statusMssg) {
        mStatusMssg = statusMssg;
    }

}
