package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The job categories, under the same "job" key as the job lists.
 */
public class JobCatModel {

    @SerializedName("job")
    private List<JobCategories> mJob;

    public List<JobCategories> getJob() {
        return mJob;
    }
}
