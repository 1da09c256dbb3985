/*
 * Holds a single summary record parsed by Gson with the same keys as StatementData; SummaryModel
 * holds one of these rather than a list.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryData {

    /**
     * Boxed Doubles remain null when the key is missing, and unboxing such a null, for example
     * when adding employee and employer contributions, throws a NullPointerException.
     */
    @SerializedName("EMPLOYEE_CONTRIBUTION")
    private Double EMPLOYEECONTRIBUTION;
    @SerializedName("EMPLOYER_CONTRIBUTION")
    private Double EMPLOYERCONTRIBUTION;
    @SerializedName("MONTH_NAME")
    private String MONTHNAME;
    @SerializedName("TOTAL_CONTRIBUTION")
    private Double TOTALCONTRIBUTION;
    /**
     * TOTAL_FEE maps to Long, so 150 parses but a fractional value like 150.5 makes Gson throw a
     * JsonSyntaxException for the whole reply; getTOTALFEE and setTOTALFEE use Long to match.
     */
    @SerializedName("TOTAL_FEE")
    private Long TOTALFEE;
    @SerializedName("TOTAL_UNITS")
    private Double TOTALUNITS;
    @SerializedName("TOTAL_VALUE")
    private Double TOTALVALUE;
    /**
     * Voluntary has no SerializedName, so Gson reads the key spelled exactly Voluntary.
     */
    @Expose
    private String Voluntary;

    public Double getEMPLOYEECONTRIBUTION() {
        return EMPLOYEECONTRIBUTION;
    }

    public void setEMPLOYEECONTRIBUTION(Double eMPLOYEECONTRIBUTION) {
        EMPLOYEECONTRIBUTION = eMPLOYEECONTRIBUTION;
    }

    public Double getEMPLOYERCONTRIBUTION() {
        return EMPLOYERCONTRIBUTION;
    }

    public void setEMPLOYERCONTRIBUTION(Double eMPLOYERCONTRIBUTION) {
        EMPLOYERCONTRIBUTION = eMPLOYERCONTRIBUTION;
    }

    public String getMONTHNAME() {
        return MONTHNAME;
    }

    public void setMONTHNAME(String mONTHNAME) {
        MONTHNAME = mONTHNAME;
    }

    public Double getTOTALCONTRIBUTION() {
        return TOTALCONTRIBUTION;
    }

    public void setTOTALCONTRIBUTION(Double tOTALCONTRIBUTION) {
        TOTALCONTRIBUTION = tOTALCONTRIBUTION;
    }

    public Long getTOTALFEE() {
        return TOTALFEE;
    }

    public void setTOTALFEE(Long tOTALFEE) {
        TOTALFEE = tOTALFEE;
    }

    public Double getTOTALUNITS() {
        return TOTALUNITS;
    }

    public void setTOTALUNITS(Double tOTALUNITS) {
        TOTALUNITS = tOTALUNITS;
    }

    public Double getTOTALVALUE() {
        return TOTALVALUE;
    }

    public void setTOTALVALUE(Double tOTALVALUE) {
        TOTALVALUE = tOTALVALUE;
    }

    public String getVoluntary() {
        return Voluntary;
    }

    public void setVoluntary(String voluntary) {
        Voluntary = voluntary;
    }

}
