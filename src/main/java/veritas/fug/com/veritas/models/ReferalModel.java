package veritas.fug.com.veritas.models;

/**
 * Answer to a referral: Success, and the Message to show.
 */
public class ReferalModel extends BooleanSuccessMsg {
}
