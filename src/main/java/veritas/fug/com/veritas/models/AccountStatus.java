/*
 * Gson-mapped holder for two flags read from the JSON keys is_active and is_exist.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class AccountStatus {

    /**
     * Boxed Boolean, so it stays null when the key is missing; unboxing that null throws
     * NullPointerException.
     */
    @SerializedName("is_active")
    private Boolean mIsActive;
    @SerializedName("is_exist")
    private Boolean mIsExist;

    public Boolean getIsActive() {
        return mIsActive;
    }

    public Boolean getIsExist() {
        return mIsExist;
    }

    public void setIsActive(Boolean isActive) {
        mIsActive = isActive;
    }

    public void setIsExist(Boolean isExist) {
        mIsExist = isExist;
    }

}
