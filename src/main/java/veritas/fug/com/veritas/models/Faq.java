/*
 * Gson model for one FAQ entry, read from the keys faq_que and faq_ans; either field stays null
 * when its key is missing.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.SerializedName;

/**
 * One question and its answer.
 */
public class Faq {

    @SerializedName("faq_que")
    private String mFaqQue;
    @SerializedName("faq_ans")
    private String mFaqAns;

    public String getFaqQue() {
        return mFaqQue;
    }

    public String getFaqAns() {
        return mFaqAns;
    }
}
