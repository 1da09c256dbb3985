/*
 * Gson-mapped job record: seven string fields under job_-prefixed keys, each with a getter and
 * setter; JobListener hands lists of these to its implementer.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Job {

    /**
     * The category id is a string, not a number, so compare ids with equals rather than
     * numerically.
     */
    @SerializedName("job_category_id")
    private String mJobCategoryId;
    /**
     * Created and modified values stay unparsed strings; any date handling falls to the caller.
     */
    @SerializedName("job_created")
    private String mJobCreated;
    @SerializedName("job_full_desc")
    private String mJobFullDesc;
    @SerializedName("job_id")
    private String mJobId;
    @SerializedName("job_modified")
    private String mJobModified;
    @SerializedName("job_slug")
    private String mJobSlug;
    /**
     * Each field stays null when its key is missing from the JSON, since Gson leaves unmatched
     * fields at their default.
     */
    @SerializedName("job_title")
    private String mJobTitle;

    public String getJobCategoryId() {
        return mJobCategoryId;
    }

    public void setJobCategoryId(String jobCategoryId) {
        mJobCategoryId = jobCategoryId;
    }

    public String getJobCreated() {
        return mJobCreated;
    }

    public void setJobCreated(String jobCreated) {
        mJobCreated = jobCreated;
    }

    public String getJobFullDesc() {
        return mJobFullDesc;
    }

    public void setJobFullDesc(String jobFullDesc) {
        mJobFullDesc = jobFullDesc;
    }

    public String getJobId() {
        return mJobId;
    }

    public void setJobId(String jobId) {
        mJobId = jobId;
    }

    public String getJobModified() {
        return mJobModified;
    }

    public void setJobModified(String jobModified) {
        mJobModified = jobModified;
    }

    public String getJobSlug() {
        return mJobSlug;
    }

    public void setJobSlug(String jobSlug) {
        mJobSlug = jobSlug;
    }

    public String getJobTitle() {
        return mJobTitle;
    }

    public void setJobTitle(String jobTitle) {
        mJobTitle = jobTitle;
    }

}
