/*
 * Gson-mapped reset details with email, key and link strings, nested inside ForgotItem under
 * reset_info.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class ResetInfo {

    /**
     * All three are plain strings with no validation here; each is null when its key is missing.
     */
    @SerializedName("reset_email")
    private String mResetEmail;
    @SerializedName("reset_key")
    private String mResetKey;
    @SerializedName("reset_link")
    private String mResetLink;

    public String getResetEmail() {
        return mResetEmail;
    }

    public String getResetKey() {
        return mResetKey;
    }

    public String getResetLink() {
        return mResetLink;
    }

    public void setResetEmail(String resetEmail) {
        mResetEmail = resetEmail;
    }

    public void setResetKey(String resetKey) {
        mResetKey = resetKey;
    }

    public void setResetLink(String resetLink) {
        mResetLink = resetLink;
    }

}
