package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * One job category: its id, as the path of its job list, and its title.
 */
public class JobCategories {

    @SerializedName("category_id")
    private String mCategoryId;
    @SerializedName("category_title")
    private String mCategoryTitle;

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryTitle() {
        return mCategoryTitle;
    }
}
