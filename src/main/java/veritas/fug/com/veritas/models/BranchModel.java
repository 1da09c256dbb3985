package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The branch locations; null when the key is absent.
 */
public class BranchModel {

    @SerializedName("location")
    private List<Location> mLocation;

    public List<Location> getLocation() {
        return mLocation;
    }
}
