/*
 * Pairs a job object parsed into Job with a status kept as a string, unlike the Boolean status in
 * Response.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class SingleJob {

    @SerializedName("job")
    private Job mJob;
    @SerializedName("status")
    private String mStatus;

    public Job getJob() {
        return mJob;
    }

    public void setJob(Job job) {
        mJob = job;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

}
