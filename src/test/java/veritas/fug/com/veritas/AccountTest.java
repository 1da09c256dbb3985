/*
 * Drives the account screens through StandInTest's UI helpers. Each test opens activities, types
 * into fields, taps buttons by their label and checks, with until, for an expected text or
 * condition. It then asserts what was stored in shared preferences, which screen was started next
 * and what services.backEnd received. The tests cover login, setting up and resetting a password,
 * sign-up, referral, sign-out, push token upload and the messages shown while the server is
 * stopped.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import veritas.fug.com.veritas.activities.AuthenticationActivity;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.LoginActivity;
import veritas.fug.com.veritas.activities.ReferalActivity;
import veritas.fug.com.veritas.activities.ResetPasswordActivity;
import veritas.fug.com.veritas.activities.SignupActivity;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.notification.MyFirebaseMessagingService;

public class AccountTest extends StandInTest {

    /**
     * Returns null for a key that was never saved or has been cleared; the login and sign-out
     * tests rely on this.
     */
    private static String pref(String key) {
        return new SharedPreferenceUtil().getValue(app(), key);
    }

    /** Types the e-mail or phone, Next, the password, Log In, as a user does. */
    private static LoginActivity logIn(String who, String password) {
        // Order matters: the password field appears only after Next, and a dialog's neutral button
        // is pressed before the password is typed.
        LoginActivity login = open(LoginActivity.class);
        type(login.findViewById(R.id.editTextEmail), who);
        tap(login, "Next");
        until("the password field", () -> login.findViewById(R.id.relativePassword).getVisibility() == View.VISIBLE);
        press(DialogInterface.BUTTON_NEUTRAL);
        type(login.findViewById(R.id.editTextPassword), password);
        tap(login, "Log In");
        return login;
    }

    @Test
    public void memberLogsInAndLandsWithTheProfileSaved() {
        // Logs in with a phone number rather than an e-mail; the assertions that follow check the
        // profile the server returned.
        LoginActivity login = logIn("08031234567", "secret1");
        until("Welcome back, Ada");
        follow(login, LandingActivity.class);
        assertEquals("PEN100200300", pref(AppUtils.PREF_PENSION_ID));
        assertEquals("ada@member.example", pref(AppUtils.PREF_EMAIL));
        assertEquals("Okafor", pref(AppUtils.PREF_LASTNAME));
        assertEquals("101", pref(AppUtils.PREF_USERID));
        assertEquals("1", pref(AppUtils.PREF_IS_LOGGEDIN));
        // The password must not be kept in preferences.
        assertNull(pref(AppUtils.PREF_PASSWORD));
    }

    @Test
    public void logInRefusesWhatItCannotUse() {
        LoginActivity login = open(LoginActivity.class);
        // An empty field gets the required error at Next.
        tap(login, "Next");
        assertEquals("This field is required", error(login.findViewById(R.id.editTextEmail)));

        LoginActivity wrong = logIn("ada@member.example", "not-her-password");
        until("Invalid login details,Check you password");
        // A refused login starts no screen.
        assertNull(startedScreen(wrong));

        LoginActivity unknown = open(LoginActivity.class);
        type(unknown.findViewById(R.id.editTextEmail), "nobody@member.example");
        tap(unknown, "Next");
        until("You can sign up with us");
        press(DialogInterface.BUTTON_NEUTRAL);
        // Screen names are compared relative to the package, hence the leading dot.
        assertEquals(".activities.SignupActivity", startedScreen(unknown));
    }

    @Test
    public void memberWithoutPasswordSetsOneUpAndThenLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        type(login.findViewById(R.id.editTextEmail), "bayo@member.example");
        tap(login, "Next");
        until("Click Yes to Setup your Password");
        press(DialogInterface.BUTTON_NEUTRAL);
        // The OTP screen starts only after the dialog is answered, so the test checks for a
        // started activity before following it.
        until("the OTP screen", () -> shadowStarted(login));
        ResetPasswordActivity reset = follow(login, ResetPasswordActivity.class);

        // The OTP comes from the back end's record, so the reset uses the one issued for this
        // account.
        type(reset.findViewById(R.id.editTextOTP), services.backEnd.otpFor("bayo@member.example"));
        type(reset.findViewById(R.id.editTextPassword), "newpass9");
        type(reset.findViewById(R.id.editTextConfirmPassword), "newpass9");
        tap(reset, "Submit");
        until("successfully changed");
        press(DialogInterface.BUTTON_NEUTRAL);
        // After a successful change the neutral button leads back to login, and logging in with
        // the new password then lands.
        assertEquals(".activities.LoginActivity", startedScreen(reset));

        LoginActivity again = logIn("bayo@member.example", "newpass9");
        until("Welcome back, Bayo");
        assertEquals(".activities.LandingActivity", startedScreen(again));
    }

    private static boolean shadowStarted(LoginActivity login) {
        return org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null;
    }

    /**
     * First half: with no stored account the number is typed into a dialog, and it arrives as the
     * PHONE extra. Second half: with an e-mail stored, the tap goes straight to the OTP screen
     * carrying that e-mail.
     */
    @Test
    public void forgottenPasswordSendsAnOtpForTheStoredOrTypedAccount() {
        LoginActivity typed = open(LoginActivity.class);
        tap(typed, "Forgotten password?");
        Dialog ask = dialog();
        type(ask.findViewById(R.id.editTextPE), "08039876543");
        tap(ask.findViewById(R.id.buttonForgotten), "OK");
        until("the OTP screen", () -> shadowStarted(typed));
        assertEquals("08039876543", follow(typed, ResetPasswordActivity.class).getIntent().getStringExtra("PHONE"));
        // The back end issued a 6-character OTP for the typed number.
        assertEquals(6, services.backEnd.otpFor("08039876543").length());

        // Saving PREF_EMAIL changes the flow: no dialog is filled in before the OTP screen starts.
        new SharedPreferenceUtil().save(app(), "ada@member.example", AppUtils.PREF_EMAIL);
        LoginActivity stored = open(LoginActivity.class);
        tap(stored, "Forgotten password?");
        until("the OTP screen", () -> shadowStarted(stored));
        assertEquals("ada@member.example", follow(stored, ResetPasswordActivity.class).getIntent().getStringExtra("PHONE"));
    }

    /**
     * Checks run in a fixed order: passwords match, then length (3 characters short, 6 accepted),
     * then OTP present, then OTP length, and only then the server check.
     */
    @Test
    public void newPasswordChecksComeInOrderAndAWrongOtpIsRefused() {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class,
                new Intent(app(), ResetPasswordActivity.class).putExtra("PHONE", "ada@member.example"));
        View otp = reset.findViewById(R.id.editTextOTP);
        View password = reset.findViewById(R.id.editTextPassword);
        View confirm = reset.findViewById(R.id.editTextConfirmPassword);
        // The two values differ only in the last letter, so the match check is the one that fails.
        type(password, "abcdef");
        type(confirm, "abcdeg");
        tap(reset, "Submit");
        assertEquals("Password don't match", error(confirm));
        type(password, "abc");
        type(confirm, "abc");
        tap(reset, "Submit");
        assertEquals("Password is short", error(password));
        type(password, "abcdef");
        type(confirm, "abcdef");
        tap(reset, "Submit");
        assertEquals("This field is required", error(otp));
        type(otp, "123");
        tap(reset, "Submit");
        // OTP length is checked locally and reported in an alert, not as a field error.
        assertEquals("Your OTP should be 6 digits value", alert());
        press(DialogInterface.BUTTON_NEUTRAL);
        // Six digits pass the local checks, so the refusal comes from the server.
        type(otp, "000000");
        tap(reset, "Submit");
        until("The OTP is invalid");
    }

    /**
     * Fields are checked in order: name, e-mail format, then phone length (4 digits incomplete, 11
     * accepted); success saves the new user id.
     */
    @Test
    public void signUpSavesTheNewUserIdAndShowsTheServersMessage() {
        SignupActivity signup = open(SignupActivity.class);
        tap(signup, "Sign up");
        assertEquals("This field is required", error(signup.findViewById(R.id.editTextName)));
        type(signup.findViewById(R.id.editTextName), "Dayo Ojo");
        type(signup.findViewById(R.id.editTextEmail), "dayo.member.example");
        tap(signup, "Sign up");
        assertEquals("Your Email format is incorrect", error(signup.findViewById(R.id.editTextEmail)));
        type(signup.findViewById(R.id.editTextEmail), "dayo@member.example");
        type(signup.findViewById(R.id.editTextPhone), "0803");
        tap(signup, "Sign up");
        assertEquals("Phone number is incomplete", error(signup.findViewById(R.id.editTextPhone)));
        type(signup.findViewById(R.id.editTextPhone), "08035550000");
        type(signup.findViewById(R.id.editTextPassword), "dayo123");
        tap(signup, "Sign up");
        until("Registration successful. Welcome, Dayo.");
        // "104" is the id the server returns for this sign-up.
        assertEquals("104", pref(AppUtils.PREF_USERID));

        // A second sign-up with the same e-mail and phone reaches the server and is refused there,
        // even though no password is typed.
        SignupActivity twice = open(SignupActivity.class);
        type(twice.findViewById(R.id.editTextName), "Dayo Ojo");
        type(twice.findViewById(R.id.editTextEmail), "dayo@member.example");
        type(twice.findViewById(R.id.editTextPhone), "08035550000");
        tap(twice, "Sign up");
        until("already exists");
    }

    @Test
    public void memberRefersSomeoneAndReturnsHome() {
        signedInAsMember();
        ReferalActivity refer = open(ReferalActivity.class);
        // The referral screen shows the signed-in member's pension id.
        assertEquals("PEN100200300", ((android.widget.TextView) refer.findViewById(R.id.textViewPensionId)).getText().toString());
        type(refer.findViewById(R.id.editTextFName), "Efe");
        type(refer.findViewById(R.id.editTextLastName), "Udo");
        type(refer.findViewById(R.id.editTextRefEmail), "efe-at-mail");
        type(refer.findViewById(R.id.editTextRefPhone), "08037770000");
        tap(refer, "Refer");
        assertEquals("Your Email format is incorrect", error(refer.findViewById(R.id.editTextRefEmail)));
        type(refer.findViewById(R.id.editTextRefEmail), "efe@mail.example");
        tap(refer, "Refer");
        until("Efe has been referred");
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(".activities.LandingActivity", startedScreen(refer));
        assertEquals(1, services.backEnd.referrals.size());
        // The request sends the member's pension id as Pin.
        assertEquals("PEN100200300", services.backEnd.referrals.get(0).get("Pin"));
        assertEquals("efe@mail.example", services.backEnd.referrals.get(0).get("Email"));

        // With an unknown pension id the server refuses, and the referral count stays at 1.
        new SharedPreferenceUtil().save(app(), "PEN999999999", AppUtils.PREF_PENSION_ID);
        referEfe();
        until("Unknown PIN");
        assertEquals(1, services.backEnd.referrals.size());
    }

    /**
     * Last name left empty: the request still goes out, as the failure test below shows.
     */
    private static ReferalActivity referEfe() {
        ReferalActivity refer = open(ReferalActivity.class);
        type(refer.findViewById(R.id.editTextFName), "Efe");
        type(refer.findViewById(R.id.editTextRefEmail), "efe@mail.example");
        type(refer.findViewById(R.id.editTextRefPhone), "08037770000");
        tap(refer, "Refer");
        return refer;
    }

    /**
     * Checks the failure text, that the overlay was hidden, then dismisses the alert so the next
     * screen's check starts clean.
     */
    private static void toldOfTheFailure(android.app.Activity screen, String message) {
        until(message);
        assertEquals(View.GONE, screen.findViewById(R.id.relativeProgress).getVisibility());
        press(DialogInterface.BUTTON_NEUTRAL);
    }

    @Test
    public void accountRequestsSayWhenTheServerCannotBeReached() throws Exception {
        // The server stays stopped for the whole test and is started again at its end.
        services.stop();
        new SharedPreferenceUtil().save(app(), "ada@member.example", AppUtils.PREF_EMAIL);
        LoginActivity forgot = open(LoginActivity.class);
        tap(forgot, "Forgotten password?");
        // Forgotten password reports the failure with a customer-care message rather than the
        // connection message the other screens use.
        toldOfTheFailure(forgot, "Please contact customer care");

        SignupActivity signup = open(SignupActivity.class);
        type(signup.findViewById(R.id.editTextName), "Dayo Ojo");
        type(signup.findViewById(R.id.editTextEmail), "dayo@member.example");
        type(signup.findViewById(R.id.editTextPhone), "08035550000");
        tap(signup, "Sign up");
        toldOfTheFailure(signup, "Please check your connection and try again");

        ResetPasswordActivity reset = open(ResetPasswordActivity.class,
                new Intent(app(), ResetPasswordActivity.class).putExtra("PHONE", "ada@member.example"));
        type(reset.findViewById(R.id.editTextOTP), "123456");
        type(reset.findViewById(R.id.editTextPassword), "abcdef");
        type(reset.findViewById(R.id.editTextConfirmPassword), "abcdef");
        tap(reset, "Submit");
        toldOfTheFailure(reset, "Please check your connection and try again");

        signedInAsMember();
        toldOfTheFailure(referEfe(), "Please check your connection and try again");
        // Replaces services with a running instance for the tests that follow.
        services = stubs.Services.start(payments());
    }

    @Test
    public void signOutClearsTheProfileAndGoesBackToTheStart() {
        signedInAsMember();
        LandingActivity landing = open(LandingActivity.class);
        // Sign Out asks for confirmation, given with the positive button.
        tap(landing, "Sign Out");
        press(DialogInterface.BUTTON_POSITIVE);
        // Both the logged-in flag and the profile are cleared.
        assertNull(pref(AppUtils.PREF_IS_LOGGEDIN));
        assertNull(pref(AppUtils.PREF_PENSION_ID));
        // AuthenticationActivity, finding no logged-in flag, sends the user on to LoginActivity.
        AuthenticationActivity start = follow(landing, AuthenticationActivity.class);
        assertEquals(".activities.LoginActivity", startedScreen(start));
    }

    @Test
    public void newPushTokenIsSavedAndSentToTheServer() {
        // The service is built directly, so onNewToken is called by the test and not by the
        // messaging SDK.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-42");
        assertEquals("token-42", pref(AppUtils.PREF_TOKEN));
        // The token reaches the server asynchronously, so the test checks with until instead of
        // asserting at once.
        until("the token at the server", () -> services.backEnd.tokens.contains("token-42"));
    }
}
