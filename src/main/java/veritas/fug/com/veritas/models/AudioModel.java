package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The audio list of the e-learning service; null when the key is absent.
 */
public class AudioModel {

    @SerializedName("audio")
    private List<Audio> mAudio;

    public List<Audio> getAudio() {
        return mAudio;
    }
}
