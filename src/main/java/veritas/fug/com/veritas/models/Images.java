/*
 * Gson-mapped set of three image strings keyed large, thumbnail and x-large.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Images {

    @SerializedName("large")
    private String Large;
    @SerializedName("thumbnail")
    private String Thumbnail;
    /**
     * The JSON key holds a hyphen, which no Java field name can carry, so the annotation maps it
     * onto XLarge.
     */
    @SerializedName("x-large")
    private String XLarge;

    public String getLarge() {
        return Large;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public String getXLarge() {
        return XLarge;
    }

    public void setLarge(String large) {
        Large = large;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public void setXLarge(String XLarge) {
        this.XLarge = XLarge;
    }

}
