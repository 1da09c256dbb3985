/*
 * Fills in the forms that send email, for members and guests, then fetches the captured message by
 * subject to check its body, sender and recipients. Validation is tested by submitting with fields
 * missing or malformed and reading the field's error or the alert, one field at a time, in the
 * order the screen checks them. Each alert is dismissed with its neutral button before the next
 * step. Tests that stop the web services start them again, and the final checks stop only the mail
 * server so that every sending screen must report the failure.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;

import veritas.fug.com.veritas.activities.ChangeBioActivity;
import veritas.fug.com.veritas.activities.E_ApplicationActivity;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.SelfServiceActivity;
import veritas.fug.com.veritas.activities.SignupActivity;
import veritas.fug.com.veritas.guest.JoinUsActivity;

public class MailTest extends StandInTest {

    @Test
    public void signUpSendsTheRegistrationNotice() throws Exception {
        SignupActivity signup = open(SignupActivity.class);
        type(signup.findViewById(R.id.editTextName), "Dayo Ojo");
        type(signup.findViewById(R.id.editTextEmail), "dayo@member.example");
        type(signup.findViewById(R.id.editTextPhone), "08035550000");
        type(signup.findViewById(R.id.editTextPassword), "dayo123");
        tap(signup, "Sign up");
        MimeMessage notice = mail("Registration with Acme Mobile");
        // The recipients string is passed as the assertion message, so a failure shows who
        // actually received the notice.
        assertTrue(recipients(notice), recipients(notice).contains("dayo@member.example"));
        assertTrue(body(notice).contains("Name: Dayo Ojo\n Phone number: 08035550000"));
    }

    @Test
    public void switchFundMailsTheChosenFundAndRefusesTheSameOne() throws Exception {
        // With the services stopped before the landing screen opens, the member's scheme cannot
        // load, so the Switch Fund dialog opens with no fund checked (-1).
        services.stop();
        signedInAsMember();
        LandingActivity offline = open(LandingActivity.class);
        tap(offline, "Switch Fund");
        assertEquals(-1, ((RadioGroup) dialog().findViewById(R.id.radioGroupFundType)).getCheckedRadioButtonId());
        services = stubs.Services.start(payments());

        LandingActivity landing = open(LandingActivity.class);
        // Waiting for the scheme to load is what makes Fund II, the member's current fund, checked
        // when the dialog opens.
        until("the scheme", () -> landing.findViewById(R.id.relativeProgress).getVisibility() == View.GONE);
        tap(landing, "Switch Fund");
        Dialog funds = dialog();
        assertTrue(((RadioButton) funds.findViewById(R.id.radioFundII)).isChecked());
        RadioGroup group = funds.findViewById(R.id.radioGroupFundType);
        // Moving away and back to the current fund brings up the refusal alert, and dismissing it
        // clears the selection (-1).
        group.check(R.id.radioFundI);
        group.check(R.id.radioFundII);
        assertEquals("You are already using this fund type. Please choose a different fund if you wish to switch.", alert());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(-1, group.getCheckedRadioButtonId());
        // Fund III is a different fund, so the request is mailed, naming the fund, the member's
        // PIN and name, to the member's own address.
        group.check(R.id.radioFundIII);
        funds.findViewById(R.id.buttonSubmit).performClick();
        MimeMessage request = mail("Request for Switch of Fund");
        assertTrue(body(request).contains("My chosen  Fund is Fund III. My Pension PIN is PEN100200300. My Name is Ada Okafor"));
        assertTrue(recipients(request).contains("ada@member.example"));
    }

    /**
     * Opens the Change Bio-data chooser and taps the button labelled which. The search starts at
     * the dialog's root view, found through buttonPAddress, and the dialog that opens next is
     * returned.
     */
    private static Dialog bioData(SelfServiceActivity self, String which) {
        tap(self, "Change Bio-data");
        tap(dialog().findViewById(R.id.buttonPAddress).getRootView(), which);
        return dialog();
    }

    @Test
    public void selfServiceRequestsComeFromTheMembersEmail() throws Exception {
        signedInAsMember();
        SelfServiceActivity self = open(SelfServiceActivity.class);
        Dialog address = bioData(self, "Address");
        // With only the state filled in, the address gets the error and the dialog stays open.
        type(address.findViewById(R.id.editTextState), "Lagos");
        tap(address.findViewById(R.id.buttonSubmit), "Submit");
        assertEquals("This field is required", error(address.findViewById(R.id.editTextAddress)));
        assertTrue(address.isShowing());
        type(address.findViewById(R.id.editTextAddress), "1 New Road");
        type(address.findViewById(R.id.editTextCity), "Ikeja");
        // Filling address and city but clearing the state moves the error to the state field, so
        // the address is checked before the state.
        type(address.findViewById(R.id.editTextState), "");
        tap(address.findViewById(R.id.buttonSubmit), "Submit");
        assertEquals("This field is required", error(address.findViewById(R.id.editTextState)));
        type(address.findViewById(R.id.editTextState), "Lagos");
        tap(address.findViewById(R.id.buttonSubmit), "Submit");
        MimeMessage moved = mail("Change of Address");
        // The expected body is compared exactly as the screen writes it, spacing and line breaks
        // included.
        assertTrue(body(moved).contains("My RSA PIN is PEN100200300new Address: 1 New Road, \n new City: Ikeja\n State of new Address: Lagos"));
        // The request is sent from the member's email address as well as to it.
        assertEquals("ada@member.example", moved.getFrom()[0].toString());
        assertTrue(recipients(moved).contains("ada@member.example"));
        until("Request successful Submitted.");
        press(DialogInterface.BUTTON_NEUTRAL);

        Dialog birth = bioData(self, "Date of Birth");
        // Only the new date is filled in, so the error lands on the old-date field.
        type(birth.findViewById(R.id.editTextNewDOB), "1/1/1981");
        tap(birth.findViewById(R.id.buttonSubmit), "Submit");
        assertEquals("This field is required", error(birth.findViewById(R.id.editTextDOB)));
        assertTrue(birth.isShowing());
        type(birth.findViewById(R.id.editTextDOB), "1/1/1980");
        tap(birth.findViewById(R.id.buttonSubmit), "Submit");
        assertTrue(body(mail("Change of Date of Birth")).contains("old Date of birth: 1/1/1980, new Date of Birth: 1/1/1981"));
        until("Request successful Submitted.");
        press(DialogInterface.BUTTON_NEUTRAL);

        tap(self, "Complaint");
        // Submitting with the spinner untouched raises the category alert before the description
        // is checked.
        tap(self, "Submit");
        assertEquals("Select a valid Category", alert());
        press(DialogInterface.BUTTON_NEUTRAL);
        ((Spinner) self.findViewById(R.id.titleComplaint)).setSelection(2);
        until("the category", () -> true);
        tap(self, "Submit");
        // With a category chosen, an empty description is the next thing reported.
        assertEquals("No description of complaint added", error(self.findViewById(R.id.complaintDescript)));
        type(self.findViewById(R.id.complaintDescript), "My statement is late");
        tap(self, "Submit");
        assertTrue(body(mail("Log a Complaint")).contains("Category : Complaint, \n Sub Category: null\n Description: My statement is late"));
        until("Request successful Submitted.");
        press(DialogInterface.BUTTON_NEUTRAL);

        // Apply for Benefit has no form; the tap sends the request straight away.
        tap(self, "Apply for Benefit");
        assertTrue(body(mail("Request for Benefit Application")).contains("Benefit Application PEN100200300\n My email:ada@member.example"));
    }

    @Test
    public void changeOfEmployerChecksItsFieldsInOrder() throws Exception {
        signedInAsMember();
        SelfServiceActivity self = open(SelfServiceActivity.class);
        tap(self, "Change Bio-data");
        tap(dialog().findViewById(R.id.buttonPEmployer).getRootView(), "Employer");
        ChangeBioActivity change = follow(self, ChangeBioActivity.class);
        // The arrays list the fields in the order the screen reports them. Each Submit marks the
        // next empty field, which is then filled. After four rounds the fifth Submit sends the
        // mail.
        int[] fields = {R.id.editTextEmpolyerRCNumber, R.id.editTextEmployerCode, R.id.editTextEmployerAddress, R.id.editTextEmployerName};
        String[] values = {"RC1234", "EMP-9", "2 Work Street", "Acme Works"};
        for (int i = 0; i < fields.length; i++) {
            tap(change, "Submit");
            assertEquals("This field is required", error(change.findViewById(fields[i])));
            type(change.findViewById(fields[i]), values[i]);
        }
        tap(change, "Submit");
        MimeMessage request = mail("Request for Change of Employer Address");
        // The body lists the fields in a different order from the one in which they are checked.
        assertTrue(body(request).contains("Employer Name: Acme Works\n Employer Address: 2 Work Street\n  Employer Registration Number RC1234\n Employer Code: EMP-9\n My RSA Pension ID: PEN100200300"));
    }

    /** The document picker's answer: a content URI, whose bytes the provider serves. */
    private static Intent picked(String text) {
        // Registers the text's bytes for this content URI, so reading it through the content
        // resolver returns them. The attachment name checked later matches the URI's last segment.
        Uri document = Uri.parse("content://veritas.test.documents/document/payslip.txt");
        shadowOf(app().getContentResolver()).registerInputStream(document, new ByteArrayInputStream(text.getBytes()));
        return new Intent().setData(document);
    }

    @Test
    public void documentGoesOutAsAnAttachment() throws Exception {
        signedInAsMember();
        SelfServiceActivity self = open(SelfServiceActivity.class);
        tap(self, "E-Form");
        // A controller is used so the screen can be recreated after a file is picked.
        ActivityController<E_ApplicationActivity> screen = Robolectric.buildActivity(E_ApplicationActivity.class, shadowOf(self).getNextStartedActivity()).setup();
        E_ApplicationActivity form = screen.get();
        tap(form, "Submit");
        assertEquals("This field is required", error(form.findViewById(R.id.documentName)));
        type(form.findViewById(R.id.documentName), "Payslip");
        tap(form, "Submit");
        assertEquals("Select a file to submit", error(form.findViewById(R.id.documentTitle)));
        // Choose file starts a chooser, and the picked document is delivered as its result.
        tap(form, "Choose file");
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, picked("March payslip"));
        // Submitting after recreation checks that the chosen document is kept across it.
        form = screen.recreate().get();
        tap(form, "Submit");
        MimeMessage sent = mail("Uploading document for Payslip");
        // Part 1 of the multipart message is the attachment, after the text part.
        Part attached = parts(sent).getBodyPart(1);
        assertEquals("payslip.txt", attached.getFileName());
        assertEquals("March payslip", new String(attached.getInputStream().readAllBytes()));
        until("Your document and details have been sent");
    }

    /**
     * Looks up each view id by name in the screen's own package, then types the paired value.
     */
    private static void fill(Activity screen, String[][] fields) {
        for (String[] field : fields) {
            type(screen.findViewById(screen.getResources().getIdentifier(field[0], "id", screen.getPackageName())), field[1]);
        }
    }

    @Test
    public void aRequestThatCannotBeSentSaysSo() throws Exception {
        // Only the mail server is stopped. Screens still load their data, but every send fails and
        // must show the same message.
        services.mail.stop();
        signedInAsMember();
        String notSent = "Your request could not be sent";
        LandingActivity landing = open(LandingActivity.class);
        until("the scheme", () -> landing.findViewById(R.id.relativeProgress).getVisibility() == View.GONE);
        tap(landing, "Switch Fund");
        Dialog funds = dialog();
        ((RadioGroup) funds.findViewById(R.id.radioGroupFundType)).check(R.id.radioFundIII);
        funds.findViewById(R.id.buttonSubmit).performClick();
        until(notSent);
        press(DialogInterface.BUTTON_NEUTRAL);

        tap(open(SelfServiceActivity.class), "Apply for Benefit");
        until(notSent);
        press(DialogInterface.BUTTON_NEUTRAL);

        ChangeBioActivity change = open(ChangeBioActivity.class);
        fill(change, new String[][]{{"editTextEmpolyerRCNumber", "RC1234"}, {"editTextEmployerCode", "EMP-9"},
                {"editTextEmployerAddress", "2 Work Street"}, {"editTextEmployerName", "Acme Works"}});
        tap(change, "Submit");
        until(notSent);
        press(DialogInterface.BUTTON_NEUTRAL);

        E_ApplicationActivity form = open(E_ApplicationActivity.class);
        type(form.findViewById(R.id.documentName), "Payslip");
        tap(form, "Choose file");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, picked("March payslip"));
        tap(form, "Submit");
        until(notSent);
        press(DialogInterface.BUTTON_NEUTRAL);

        // The "MICRO" type selects the micro form, whose submit button is labelled "Start Micro
        // Pension".
        JoinUsActivity join = open(JoinUsActivity.class, new Intent(app(), JoinUsActivity.class).putExtra("TYPE", "MICRO"));
        fill(join, new String[][]{{"editTextName", "Efe Udo"}, {"editTextKinName", "Ama Udo"}, {"editTextEmail", "efe@mail.example"},
                {"editTextPhone", "08037770000"}, {"editTextKinPhone", "08037770001"}, {"editTextAddress", "3 Lane"}, {"editTextKinAddress", "4 Lane"}});
        tap(join, "Start Micro Pension");
        until(notSent);
        press(DialogInterface.BUTTON_NEUTRAL);
    }

    @Test
    public void openAnAccountMailsTheRequestForItsType() throws Exception {
        LandingActivity landing = open(LandingActivity.class);
        tap(landing, "Open an Account");
        tap(dialog().findViewById(R.id.buttonMicroAccount), "Micro Pension");
        JoinUsActivity micro = follow(landing, JoinUsActivity.class);
        // An empty submit reports the name field first.
        tap(micro, "Start Micro Pension");
        assertEquals("This field is required", error(micro.findViewById(R.id.editTextName)));
        // The email has no "@" and the phone has 7 digits, so after the name is filled these two
        // are reported in turn.
        String[][] form = {{"editTextName", "Efe Udo"}, {"editTextKinName", "Ama Udo"}, {"editTextEmail", "efe-at-mail"},
                {"editTextPhone", "0803777"}, {"editTextKinPhone", "08037770001"}, {"editTextAddress", "3 Lane"}, {"editTextKinAddress", "4 Lane"}};
        for (String[] field : form) {
            type(micro.findViewById(micro.getResources().getIdentifier(field[0], "id", micro.getPackageName())), field[1]);
        }
        tap(micro, "Start Micro Pension");
        assertEquals("Your Email format is incorrect", error(micro.findViewById(R.id.editTextEmail)));
        type(micro.findViewById(R.id.editTextEmail), "efe@mail.example");
        tap(micro, "Start Micro Pension");
        assertEquals("Phone number is incomplete", error(micro.findViewById(R.id.editTextPhone)));
        type(micro.findViewById(R.id.editTextPhone), "08037770000");
        tap(micro, "Start Micro Pension");
        assertTrue(body(mail("Acme Micro Pension Request")).contains("micro pension account"));
        until("Request successful Submitted.");
        press(DialogInterface.BUTTON_NEUTRAL);

        // The RSA form reuses the same values, but email and phone are corrected before its first
        // submit, so one tap sends the mail.
        tap(landing, "Open an Account");
        tap(dialog().findViewById(R.id.buttonRSAAccount), "RSA Pension");
        JoinUsActivity rsa = follow(landing, JoinUsActivity.class);
        for (String[] field : form) {
            type(rsa.findViewById(rsa.getResources().getIdentifier(field[0], "id", rsa.getPackageName())), field[1]);
        }
        type(rsa.findViewById(R.id.editTextEmail), "efe@mail.example");
        type(rsa.findViewById(R.id.editTextPhone), "08037770000");
        tap(rsa, "Start RSA Pension");
        MimeMessage request = mail("Zenith RSA Pension Request");
        assertTrue(body(request).contains("Next of Kin Name:Ama Udo"));
        // Sign In starts the login screen, checked by the started activity's class name.
        tap(rsa, "Sign In");
        assertEquals(".activities.LoginActivity", startedScreen(rsa));
    }
}
