/*
 * Holds one row of a contribution statement as Gson parses it: employee, employer and total
 * contributions, fee, units and value as Double, plus the month name and a Voluntary string;
 * StatementModel carries a list of these rows.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatementData {

    /**
     * All Double fields are boxed and stay null for a missing key, so arithmetic on them needs a
     * null check before unboxing.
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
     * TOTAL_FEE is a Double here, so fractional fees such as 12.5 parse, whereas SummaryData reads
     * the same key as a Long.
     */
    @SerializedName("TOTAL_FEE")
    private Double TOTALFEE;
    @SerializedName("TOTAL_UNITS")
    private Double TOTALUNITS;
    @SerializedName("TOTAL_VALUE")
    private Double TOTALVALUE;
    /**
     * Voluntary keeps its field name as the JSON key and is a String, so a numeric value in the
     * reply comes back as text, e.g. 500 as "500".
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

    public Double getTOTALFEE() {
        return TOTALFEE;
    }

    public void setTOTALFEE(Double tOTALFEE) {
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
