/*
 * Tests the card contribution flow and the airtime top-up flow against a local payment gateway and
 * back end held in services. By default the payments from payments() decline a charge; paid()
 * replaces the running services with a Payments subclass that approves. Each test inspects the
 * requests recorded on services.payments and services.backEnd, and the toasts and dialogs the app
 * shows. cardDialog and airtimeCard walk the screens up to the card form, and card fills it in.
 * Contacts answers the contact picker's queries with one contact.
 */
package veritas.fug.com.veritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.Payments;
import stubs.Services;
import veritas.fug.com.veritas.activities.LandingActivity;
import veritas.fug.com.veritas.activities.TopUpActivity;

public class PaymentTest extends StandInTest {

    static {
        // Retrofit, under the Paystack SDK, calls back on the main thread where the VM is Android's (Dalvik), as on a phone
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Makes the payment stand-in approve: code among the tests alone does this. */
    private void paid() throws Exception {
        // The old services are stopped before new ones start. Because services is reassigned,
        // recorded requests read afterwards start again at index 0.
        services.stop();
        services = Services.start(new Payments() {
            @Override
            protected boolean approves() {
                return true;
            }
        });
    }

    private static void settle() {
        // Advances the main looper clock by one second so delayed work, such as showing the sheet,
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Landing: Make Payment, Micro Pension in the sheet, the amount, Online: the card dialog. */
    private static View cardDialog(LandingActivity landing, String amount) {
        tap(landing, "Make Payment");
        settle();
        tap(landing, "Micro Pension");
        View payment = dialog().findViewById(R.id.editTextPayAmount).getRootView();
        type(payment.findViewById(R.id.editTextPayAmount), amount);
        // The field groups thousands, so "45000" shows as "45,000". The check is fixed, so this
        // helper only suits that amount.
        assertEquals("45,000", text(payment, R.id.editTextPayAmount));
        tap(payment, "Online");
        // The root view is returned so the card fields can be found by id.
        return dialog().findViewById(R.id.edit_card_number).getRootView();
    }

    private static void card(View card, String number, String expiry, String cvc) {
        type(card.findViewById(R.id.edit_card_number), number);
        type(card.findViewById(R.id.edit_expiry_date), expiry);
        type(card.findViewById(R.id.edit_cvc), cvc);
    }

    @Test
    public void contributionByCardIsDeclinedUnpaidAndRecordedPaid() throws Exception {
        signedInAsMember();
        LandingActivity landing = open(LandingActivity.class);
        // With the default services, the charge is declined.
        View card = cardDialog(landing, "45000");
        card(card, "4084084084084081", "1230", "408");
        tap(card, "Pay");
        until("the declined charge", () -> "Declined".equals(ShadowToast.getTextOfLatestToast()));
        // A decline closes the card dialog.
        assertFalse(dialog().isShowing());
        // The charge amount is 100 times the naira amount: 45000 becomes 4500000 kobo.
        assertEquals("4500000", services.payments.charges.get(0).get("amount"));
        // A declined charge must record no contribution.
        assertTrue(services.backEnd.contributions.isEmpty());

        paid();
        View again = cardDialog(open(LandingActivity.class), "45000");
        card(again, "4084084084084081", "1230", "408");
        tap(again, "Pay");
        until("You 45000 Naira Payment was successful");
        // Once the charge is approved, the back end records the contribution in naira with the
        // signed-in member's email.
        assertEquals("45000", services.backEnd.contributions.get(0).get("amount"));
        assertEquals("ada@member.example", services.backEnd.contributions.get(0).get("email"));
    }

    @Test
    public void cardFieldsFormatCheckAndMoveOn() {
        signedInAsMember();
        View card = cardDialog(open(LandingActivity.class), "45000");
        EditText number = card.findViewById(R.id.edit_card_number);
        EditText expiry = card.findViewById(R.id.edit_expiry_date);
        EditText cvc = card.findViewById(R.id.edit_cvc);
        View pay = card.findViewById(R.id.button_perform_transaction);
        // This number differs from the accepted one only in its last digit and is rejected. It is
        // still grouped in fours, and the expiry field stays hidden.
        type(number, "4084084084084082");
        assertEquals("4084 0840 8408 4082", number.getText().toString());
        assertEquals("Invalid card number", number.getError());
        assertEquals(View.GONE, expiry.getVisibility());
        // A valid number reveals the expiry field and moves focus to it.
        type(number, "4084084084084081");
        assertEquals(View.VISIBLE, expiry.getVisibility());
        assertTrue(expiry.hasFocus());

        // "13" is not a month, "1/" is incomplete, and "0120" is formatted as MM/YY but refused as
        // an expiry. "1230" passes and moves focus on to the cvc.
        type(expiry, "13");
        assertEquals("Invalid month", expiry.getError());
        type(expiry, "1/");
        assertEquals("Invalid date", expiry.getError());
        type(expiry, "0120");
        assertEquals("01/20", expiry.getText().toString());
        assertEquals("Invalid expiry date", expiry.getError());
        type(expiry, "1230");
        assertTrue(cvc.hasFocus());
        // Pay stays disabled until the cvc is valid.
        type(cvc, "ab1");
        assertEquals("Invalid cvc", cvc.getError());
        assertFalse(pay.isEnabled());
        type(cvc, "408");
        assertTrue(pay.isEnabled());
        // Pay checks the expiry again when tapped, so an expiry broken after Pay was enabled is
        // still caught.
        type(expiry, "12/");
        tap(card, "Pay");
        assertEquals("Invalid expiry", expiry.getError());
    }

    /** The phone's contacts app, answering with one contact and its number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                numbers.addRow(new Object[]{"08061112222"});
                return numbers;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{"7", "1"});
            return contact;
        }

        /**
         * Only query is used; the other operations return empty results.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Types the amount, taps Pay in the top-up dialog and returns the root of the card dialog that
     * opens.
     */
    private static View airtimeCard(View payment, String amount) {
        type(payment.findViewById(R.id.editTextPayAmount), amount);
        tap(payment, "Pay");
        return dialog().findViewById(R.id.edit_card_number).getRootView();
    }

    @Test
    public void airtimeForAContactGoesThroughTheGatewayWhenPaid() throws Exception {
        signedInAsMember();
        // Grants the permission and registers Contacts at the contacts authority, so the picker's
        // lookups reach the class above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        TopUpActivity topUp = open(TopUpActivity.class);
        tap(topUp, "Glo");
        View payment = dialog().findViewById(R.id.editTextPayAmount).getRootView();
        // Paying before choosing a recipient brings up an alert.
        tap(payment, "Pay");
        assertEquals("Select Who to Top up", alert());
        press(android.content.DialogInterface.BUTTON_NEUTRAL);
        tap(payment, "Not me, another number");
        tap(dialog().findViewById(R.id.buttonBook).getRootView(), "Contacts");
        Intent pick = shadowOf(topUp).getNextStartedActivity();
        // Returns the contact URI for id 7 as the picker's result, which leads the screen to fill
        // in the number.
        shadowOf(topUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("08061112222", text(payment, R.id.editOthersPhone));
        // With a recipient set but no amount, Pay marks the amount field.
        tap(payment, "Pay");
        assertEquals("Select amount to Top up", ((EditText) payment.findViewById(R.id.editTextPayAmount)).getError());

        View card = airtimeCard(payment, "500");
        card(card, "4084084084084081", "1230", "408");
        // The expiry is broken after the card is filled, then a short PIN is tried, then a valid
        // PIN; the default gateway declines the last attempt.
        type(card.findViewById(R.id.edit_expiry_date), "12/");
        type(card.findViewById(R.id.edit_pin), "1234");
        tap(card, "Pay");
        assertEquals("Invalid expiry", ((EditText) card.findViewById(R.id.edit_expiry_date)).getError());
        type(card.findViewById(R.id.edit_expiry_date), "1230");
        type(card.findViewById(R.id.edit_pin), "12");
        tap(card, "Pay");
        assertEquals("Your pin length should be 4", ((EditText) card.findViewById(R.id.edit_pin)).getError());
        type(card.findViewById(R.id.edit_pin), "1234");
        tap(card, "Pay");
        until("the declined top-up", () -> "Your transaction was not successful. Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // The request carries a code that depends on the network: the Glo request sends this one,
        // and the MTN request below sends another.
        assertEquals("91309", services.payments.airtime.get(0).getAsJsonObject("transaction").get("payment_code").getAsString());
        assertEquals("08061112222", services.payments.airtime.get(0).getAsJsonObject("customer").get("mobile_no").getAsString());

        // With the gateway stopped, the toast is the same as the decline message except for a
        // trailing period, and the card dialog closes.
        services.stop();
        View offline = airtimeCard(payment, "500");
        card(offline, "4084084084084081", "1230", "408");
        type(offline.findViewById(R.id.edit_pin), "1234");
        tap(offline, "Pay");
        until("the unreachable gateway", () -> "Your transaction was not successful. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());
        // New services are started here; paid() stops them again straight away.
        services = Services.start(payments());

        paid();
        tap(topUp, "MTN");
        View mtn = dialog().findViewById(R.id.groupPhone).getRootView();
        // "Myself" sends the signed-in member's own phone number instead of a contact.
        tap(mtn, "Myself");
        View paidCard = airtimeCard(mtn, "500");
        card(paidCard, "4084084084084081", "1230", "408");
        type(paidCard.findViewById(R.id.edit_pin), "1234");
        tap(paidCard, "Pay");
        // An approving gateway asks for an OTP, so the test waits for a dialog that has the OTP
        // field.
        until("the OTP dialog", () -> dialog().findViewById(R.id.editTextOTP) != null && dialog().isShowing());
        Dialog otp = dialog();
        tap(otp.findViewById(R.id.buttonSubmit), "Submit");
        assertEquals("This field is required", ((EditText) otp.findViewById(R.id.editTextOTP)).getError());
        // otpFor returns the OTP the gateway issued for the first recorded request's
        // transaction_ref.
        String sent = services.payments.otpFor(services.payments.airtime.get(0).getAsJsonObject("transaction").get("transaction_ref").getAsString());
        // Resetting toasts makes each until below wait for a new toast and not match an older one
        // with the same text.
        ShadowToast.reset();
        // The OTP endpoint answers with an HTML error page, which the app reports as a failed
        // transaction.
        services.faults.put("/api/charge/otp", "<html><body><h1>502 Bad Gateway</h1></body></html>");
        type(otp.findViewById(R.id.editTextOTP), sent);
        tap(otp.findViewById(R.id.buttonSubmit), "Submit");
        until("the gateway's error page", () -> "Your transaction was not successful. Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog().isShowing());
        services.faults.clear();
        ShadowToast.reset();
        // Picks a code that is sure to differ from the issued one.
        type(otp.findViewById(R.id.editTextOTP), sent.equals("000000") ? "111111" : "000000");
        tap(otp.findViewById(R.id.buttonSubmit), "Submit");
        until("the refused OTP", () -> "Your transaction was not successful. Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP leaves the dialog open for another try.
        assertTrue(otp.isShowing());
        type(otp.findViewById(R.id.editTextOTP), sent);
        tap(otp.findViewById(R.id.buttonSubmit), "Submit");
        until("The mobile phone will be Topped Up soon");
        assertEquals("10906", services.payments.airtime.get(0).getAsJsonObject("transaction").get("payment_code").getAsString());
        assertEquals("08031234567", services.payments.airtime.get(0).getAsJsonObject("customer").get("mobile_no").getAsString());
        // 500 naira is sent as 50000, the same ×100 scaling as the card charge.
        assertEquals("50000", services.payments.airtime.get(0).getAsJsonObject("transaction").get("amount").getAsString());
    }
}
