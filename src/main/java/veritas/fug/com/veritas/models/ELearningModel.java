/*
 * Gson-mapped reply pairing a status string with a list of Video entries under the videos key.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ELearningModel {

    @SerializedName("status")
    private String Status;
    /**
     * Gson builds each list element into a Video; the list stays null when the key is absent.
     */
    @SerializedName("videos")
    private List<Video> Videos;

    public String getStatus() {
        return Status;
    }

    public List<Video> getVideos() {
        return Videos;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setVideos(List<Video> videos) {
        Videos = videos;
    }

}
