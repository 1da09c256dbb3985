/*
 * Gson-mapped record of one audio entry: six string fields bound to their JSON keys, each exposed
 * through a plain getter and setter pair.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Audio {

    /**
     * All fields, including the id and the created and modified values, are kept as raw strings;
     * nothing here parses them, and a key missing from the JSON leaves its field null.
     */
    @SerializedName("audio_created")
    private String audioCreated;
    /**
     * This key mixes snake case with camel case, and Gson matches names exactly, so the spelling
     * must follow the payload character for character.
     */
    @SerializedName("audio_fullDesc")
    private String audioFullDesc;
    @SerializedName("audio_id")
    private String audioId;
    @SerializedName("audio_modified")
    private String audioModified;
    @SerializedName("audio_shortDesc")
    private String audioShortDesc;
    @SerializedName("audio_src")
    private String audioSrc;

    public String getAudioCreated() {
        return audioCreated;
    }

    public void setAudioCreated(String audioCreated) {
        this.audioCreated = audioCreated;
    }

    public String getAudioFullDesc() {
        return audioFullDesc;
    }

    public void setAudioFullDesc(String audioFullDesc) {
        this.audioFullDesc = audioFullDesc;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioModified() {
        return audioModified;
    }

    public void setAudioModified(String audioModified) {
        this.audioModified = audioModified;
    }

    public String getAudioShortDesc() {
        return audioShortDesc;
    }

    public void setAudioShortDesc(String audioShortDesc) {
        this.audioShortDesc = audioShortDesc;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }

}
