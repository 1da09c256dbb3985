/*
 * Wraps a reply whose data key Gson parses into a LoginData object.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class SingleBlogModel {

    @SerializedName("data")
    private LoginData Data;

    public LoginData getData() {
        return Data;
    }

    public void setData(LoginData data) {
        Data = data;
    }

}
