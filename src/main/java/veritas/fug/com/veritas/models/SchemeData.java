/*
 * Maps one scheme entry of a JSON reply through Gson, binding keys such as Bid_Price and
 * SCHEME_NAME onto fields, each exposed through a getter and setter pair; SchemeModel holds a list
 * of these entries.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchemeData {

    @Expose
    private Double Growth;

    public Double getGrowth() {
        return Growth;
    }

    public void setGrowth(Double growth) {
        Growth = growth;
    }

    @SerializedName("Bid_Price")
    private Double BidPrice;
    /**
     * Ids arrive as Double, so an integer id stays exact only up to 2^53, and printing one
     * directly gives 42.0 rather than 42, so callers must format it for display.
     */
    @SerializedName("INVESTOR_ID")
    private Double INVESTORID;
    @SerializedName("Investment_Value")
    private Double InvestmentValue;
    @SerializedName("PFA_SCHEMEID")
    private Double PFASCHEMEID;
    @SerializedName("SCHEME_NAME")
    private String SCHEMENAME;
    @SerializedName("Total_Contributions")
    private Double TotalContributions;

    public Double getBidPrice() {
        return BidPrice;
    }

    public void setBidPrice(Double bidPrice) {
        BidPrice = bidPrice;
    }

    public Double getINVESTORID() {
        return INVESTORID;
    }

    public void setINVESTORID(Double iNVESTORID) {
        INVESTORID = iNVESTORID;
    }

    public Double getInvestmentValue() {
        return InvestmentValue;
    }

    public void setInvestmentValue(Double investmentValue) {
        InvestmentValue = investmentValue;
    }

    public Double getPFASCHEMEID() {
        return PFASCHEMEID;
    }

    public void setPFASCHEMEID(Double pFASCHEMEID) {
        PFASCHEMEID = pFASCHEMEID;
    }

    public String getSCHEMENAME() {
        return SCHEMENAME;
    }

    public void setSCHEMENAME(String sCHEMENAME) {
        SCHEMENAME = sCHEMENAME;
    }

    public Double getTotalContributions() {
        return TotalContributions;
    }

    public void setTotalContributions(Double totalContributions) {
        TotalContributions = totalContributions;
    }

}
