/*
 * Gson-mapped user record holding contact strings, a boxed Long user id, a pin string, fund and
 * scheme ids as primitive ints, and a scheme name; LoginDetailModel carries it as Data.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class LoginData {

    @SerializedName("EMAIL")
    private String EMAIL;
    @SerializedName("FIRSTNAME")
    private String FIRSTNAME;
    @SerializedName("LASTNAME")
    private String LASTNAME;
    @SerializedName("PHONE")
    private String PHONE;
    /**
     * Boxed Long, so a missing USERID stays null and unboxing it to long throws
     * NullPointerException.
     */
    @SerializedName("USERID")
    private Long USERID;
    /**
     * Held as a string, so leading zeros sent in a JSON string, such as 0123, survive intact.
     */
    @SerializedName("USERPIN")
    private String USERPIN;
    /**
     * Primitive int, so a missing FUND_ID reads as 0 rather than null and can't be told apart from
     * a real zero; a fractional JSON number here makes Gson throw JsonSyntaxException.
     */
    @SerializedName("FUND_ID")
    private int FUNDID;
    /**
     * Same as FUNDID: a missing key gives 0.
     */
    @SerializedName("SCHEME_ID")
    private int SCHEMEID;
    @SerializedName("SCHEME_NAME")
    private String SCHEMENAME;

    public String getEMAIL() {
        return EMAIL;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public String getLASTNAME() {
        return LASTNAME;
    }

    public String getPHONE() {
        return PHONE;
    }

    public Long getUSERID() {
        return USERID;
    }

    public String getUSERPIN() {
        return USERPIN;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setFIRSTNAME(String FIRSTNAME) {
        this.FIRSTNAME = FIRSTNAME;
    }

    public void setLASTNAME(String LASTNAME) {
        this.LASTNAME = LASTNAME;
    }

    public void setPHONE(String PHONE) {
        this.PHONE = PHONE;
    }

    public void setUSERID(Long USERID) {
        this.USERID = USERID;
    }

    public void setUSERPIN(String USERPIN) {
        this.USERPIN = USERPIN;
    }

    public int getFUNDID() {
        return FUNDID;
    }

    public void setFUNDID(int FUNDID) {
        this.FUNDID = FUNDID;
    }

    public int getSCHEMEID() {
        return SCHEMEID;
    }

    public void setSCHEMEID(int SCHEMEID) {
        this.SCHEMEID = SCHEMEID;
    }

    public String getSCHEMENAME() {
        return SCHEMENAME;
    }

    public void setSCHEMENAME(String SCHEMENAME) {
        this.SCHEMENAME = SCHEMENAME;
    }
}
