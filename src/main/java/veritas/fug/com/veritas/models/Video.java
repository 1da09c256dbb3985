/*
 * Holds one video entry that Gson fills from the video_desc, video_url and video_thumbnail keys,
 * with a getter and setter for each.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("video_desc")
    private String VideoDesc;

    @SerializedName("video_url")
    private String VideoUrl;

    @SerializedName("video_thumbnail")
    private String thumbnail;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoDesc() {
        return VideoDesc;
    }

    /**
     * The parameter shares the field's name, so this. is required; without it the assignment would
     * set the parameter to itself.
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setVideoDesc(String videoDesc) {
        VideoDesc = videoDesc;
    }

}
