/*
 * Gson-mapped fee breakdown: two fields typed Object and three strings, each under its snake-case
 * key with a getter and setter.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

public class Fees {

    /**
     * Typed Object, so Gson picks the runtime type from the JSON: a number arrives as Double by
     * default, a string as String, an object as a map, and null stays null; callers must check the
     * type before use.
     */
    @SerializedName("employee_fee")
    private Object mEmployeeFee;
    @SerializedName("employer_fee")
    private Object mEmployerFee;
    /**
     * Kept as strings, so any arithmetic needs parsing first.
     */
    @SerializedName("other_fee")
    private String mOtherFee;
    @SerializedName("total_fee")
    private String mTotalFee;
    @SerializedName("vat_fee")
    private String mVatFee;

    public Object getEmployeeFee() {
        return mEmployeeFee;
    }

    public Object getEmployerFee() {
        return mEmployerFee;
    }

    public String getOtherFee() {
        return mOtherFee;
    }

    public String getTotalFee() {
        return mTotalFee;
    }

    public String getVatFee() {
        return mVatFee;
    }

    public void setEmployeeFee(Object employeeFee) {
        mEmployeeFee = employeeFee;
    }

    public void setEmployerFee(Object employerFee) {
        mEmployerFee = employerFee;
    }

    public void setOtherFee(String otherFee) {
        mOtherFee = otherFee;
    }

    public void setTotalFee(String totalFee) {
        mTotalFee = totalFee;
    }

    public void setVatFee(String vatFee) {
        mVatFee = vatFee;
    }

}
