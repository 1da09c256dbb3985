package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of jobs, all of them or one category's; null when the key is absent.
 */
public class FilterJobModel {

    @SerializedName("job")
    private List<Job> mJob;

    public List<Job> getJob() {
        return mJob;
    }
}
