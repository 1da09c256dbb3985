package veritas.fug.com.veritas.models;

/**
 * Answer to a password reset: Success is true once the OTP has been sent.
 */
public class ResetPasswordModel extends BooleanSuccessMsg {
}
