/*
 * Gson-mapped location record with six string fields under PascalCase keys, plus check, which
 * reports whether any of them was filled; BranchLocatorListener receives lists of these.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Location {

    /**
     * Keys are PascalCase and matched exactly, so a payload with other casing leaves these fields
     * null, which check then reports as false.
     */
    @SerializedName("LocationAddress")
    private String locationAddress;
    @SerializedName("LocationAgentEmail")
    private String locationAgentEmail;
    @SerializedName("LocationAgentName")
    private String locationAgentName;
    @SerializedName("LocationAgentPhone")
    private String locationAgentPhone;
    @SerializedName("LocationId")
    private String locationId;
    @SerializedName("LocationState")
    private String locationState;

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationAgentEmail() {
        return locationAgentEmail;
    }

    public void setLocationAgentEmail(String locationAgentEmail) {
        this.locationAgentEmail = locationAgentEmail;
    }

    public String getLocationAgentName() {
        return locationAgentName;
    }

    public void setLocationAgentName(String locationAgentName) {
        this.locationAgentName = locationAgentName;
    }

    public String getLocationAgentPhone() {
        return locationAgentPhone;
    }

    public void setLocationAgentPhone(String locationAgentPhone) {
        this.locationAgentPhone = locationAgentPhone;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationState() {
        return locationState;
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    /**
     * True if at least one of the six fields is non-null, false only when all are null, as after
     * Gson reads an object with none of these keys: {} gives false, while an object holding only
     * LocationState gives true. An empty string counts as present.
     */
    public boolean check () {
        return !(locationAddress == null) || !(locationAgentEmail  == null)
                || !(locationAgentName == null) || !(locationAgentPhone == null)
                || !(locationId == null) || !(locationState == null);
    }
}
