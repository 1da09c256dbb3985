/*
 * Holds a server reply parsed by Gson: a Boolean status, a separate string status under the key
 * radix_status, a message and a user id, each read through a getter and replaceable through a
 * setter.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * The boxed Boolean stays null when the reply lacks status, so unboxing it in a condition
     * throws a NullPointerException.
     */
    @SerializedName("status")
    private Boolean mStatus;

    public String getFUGStatus() {
        return mFUGStatus;
    }

    public void setFUGStatus(String FUGStatus) {
        mFUGStatus = FUGStatus;
    }

    @SerializedName("radix_status")
    private String mFUGStatus;

    @SerializedName("status_mssg")
    private String mStatusMssg;

    @SerializedName("user_id")
    private String mUserId;

    public Boolean getStatus() {
        return mStatus;
    }

    public String getStatusMssg() {
        return mStatusMssg;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    public void setStatusMssg(String statusMssg) {
        mStatusMssg = statusMssg;
    }

}
