/*
 * Gson-mapped reply with a status flag, its message and a nested ResetInfo under reset_info.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class ForgotItem {

    /**
     * Filled from the nested reset_info object; it stays null when that key is missing, so check
     * it before reading ResetInfo fields.
     */
    @SerializedName("reset_info")
    private ResetInfo mResetInfo;
    /**
     * Boxed Boolean, null when absent.
     */
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("status_mssg")
    private String mStatusMssg;

    public ResetInfo getResetInfo() {
        return mResetInfo;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public String getStatusMssg() {
        return mStatusMssg;
    }

    public void setResetInfo(ResetInfo resetInfo) {
        mResetInfo = resetInfo;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    public void setStatusMssg(String statusMssg) {
        mStatusMssg = statusMssg;
    }

}
