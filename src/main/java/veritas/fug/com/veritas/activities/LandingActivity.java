/*
 * Runs the home screen of a pension app: it shows an unread-notification badge, loads the member's
 * scheme name in the background and sends menu taps to other screens. Two flows run through
 * dialogs. Payment goes paymentClicked, paymentDialog, initPayStack, showCardDialog,
 * validateCardForm, startAFreshCharge and chargeCard; then VerifyOnServer checks the reference
 * with Paystack's verify endpoint and SubmitPayAsync posts the contribution to the app's backend.
 * Fund switching goes fundRequest then sendEmail, using the scheme name that nameListener stored.
 * Fields such as card, charge, diag and the three validity flags carry state between these steps,
 * so each step assumes the one before it has already run.
 */
package veritas.fug.com.veritas.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.exceptions.ExpiredAccessCodeException;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.adapter.NotifyAdapter;
import veritas.fug.com.veritas.apis.SchemeAsync;
import veritas.fug.com.veritas.db.LocalDatabase;
import veritas.fug.com.veritas.guest.FAQActivity;
import veritas.fug.com.veritas.guest.JobActivity;
import veritas.fug.com.veritas.guest.JoinUsActivity;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.CardValidity;
import veritas.fug.com.veritas.helper.CreditCardFormatter;
import veritas.fug.com.veritas.helper.GMailSender;
import veritas.fug.com.veritas.helper.SharedPreferenceUtil;
import veritas.fug.com.veritas.helper.VBoldButton;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.helper.VThickTextView;
import veritas.fug.com.veritas.listeners.CounterListener;
import veritas.fug.com.veritas.listeners.NameListener;
import veritas.fug.com.veritas.listeners.PayStackCardValidationListener;
import veritas.fug.com.veritas.models.PayStackModel;
import veritas.fug.com.veritas.notification.NotificationActivity;
import veritas.fug.com.veritas.utilities.HttpUtility;

/**
 * Receives three kinds of callbacks: card-field validity (this instance is handed to each
 * CreditCardFormatter), the scheme name from SchemeAsync and notification counts from
 * NotifyAdapter. The last two arrive through static fields that onCreate sets and onDestroy
 * clears.
 */
public class LandingActivity extends AppCompatActivity implements PayStackCardValidationListener, NameListener, CounterListener
{

    private AppUtils appUtils;
    private LinearLayout linearSheet;
    /**
     * Controls the bottom sheet that holds the two payment-type buttons; paymentClicked expands it
     * and the buttons collapse it again.
     */
    private BottomSheetBehavior sheetBehavior;
    private VBoldButton buttonMicroPay;
    private VBoldButton buttonRSAPay;

    /**
     * Filled in only by nameListener once SchemeAsync finishes, so it stays null if the member has
     * no pension id, has no connection or the request hasn't returned yet.
     */
    private String schemeName;
    /**
     * Holds the most recent fund-type or account-type dialog; dismissDialog closes it.
     */
    private Dialog dialog;

    private EditText mEditCardNum;
    private EditText mEditCVC;
    private Button mButtonPerformTransaction;
    private ProgressDialog progressDialog;
    private EditText mEditExpiryDate;
    /**
     * Shows the amount in the card dialog; the expired-access-code path in chargeCard reads the
     * amount back from this view, with commas removed.
     */
    private TextView mSubPrice;

    private RelativeLayout relativeProgress;
    /**
     * These three flags start false for every card dialog and are set only by paramIsValid; the
     * pay button is enabled only after all three are true.
     */
    private boolean cvvIsValid = false;
    private boolean cardIsValid = false;
    private boolean expiryDateIsValid = false;

    /**
     * Holds the latest Transaction reported by any Paystack callback, so its reference is still
     * available after the SDK call returns.
     */
    private Transaction transaction;
    /**
     * Built fresh in startAFreshCharge from the amount, reference, stored email and the current
     * card.
     */
    private Charge charge;
    /**
     * Rebuilt with only the number by validateCardForm and by the CARD_NO branch of paramIsValid;
     * the CVC and expiry are set on it afterwards.
     */
    private Card card;
    private TextView messageCount;

    /**
     * Read once in onCreate; paymentClicked checks this copy, while summaryClicked reads the
     * stored value again.
     */
    private String pensionId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        // The static listener fields let SchemeAsync and NotifyAdapter call back into the current
        // instance, which is why onDestroy has to clear them.
        appUtils = new AppUtils(this);
        SchemeAsync.nameListener = this;
        NotifyAdapter.counterListener = this;

        LocalDatabase localDatabase = new LocalDatabase(this);

        relativeProgress = findViewById(R.id.relativeProgress);

        // A missing or empty pension id marks a guest; the scheme lookup runs only for members who
        // are online, and the progress overlay stays up until nameListener hides it.
        pensionId = AppUtils.getMyPensionId(this);
        if (pensionId != null && !pensionId.isEmpty())
        {
            if (appUtils.isContectedToInternet())
            {
                relativeProgress.setVisibility(View.VISIBLE);
                SchemeAsync schemeAsync = new SchemeAsync(this, pensionId);
                schemeAsync.execute();
            }
        }

        linearSheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(linearSheet);
        buttonMicroPay = findViewById(R.id.buttonMicroPay);
        buttonRSAPay = findViewById(R.id.buttonRSAPay);

        messageCount = findViewById(R.id.notifyCount);
        ImageButton frameAlarm = findViewById(R.id.frame_alarm);
        frameAlarm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent notifyIntent = new Intent(LandingActivity.this, NotificationActivity.class);
                startActivity(notifyIntent);
            }
        });

        // The badge starts from the locally stored notification count; counterListener updates it
        // later.
        int notifyCount = localDatabase.notifyCount();
        showMessageNotification(notifyCount);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each field is cleared only if it still points at this instance, so a newer
        // LandingActivity that has already registered keeps its registration.
        if (SchemeAsync.nameListener == this) SchemeAsync.nameListener = null;
        if (NotifyAdapter.counterListener == this) NotifyAdapter.counterListener = null;
    }

    /**
     * Shows the count on the badge when it is above zero and hides the badge for zero or negative
     * counts; for example 3 shows "3".
     */
    private void showMessageNotification(int notifyCount)
    {
        if (notifyCount > 0)
        {
            messageCount.setVisibility(View.VISIBLE);
            String countText = String.valueOf(notifyCount);
            messageCount.setText(countText);
        }
        else
        {
            messageCount.setVisibility(View.GONE);
        }
    }

    /**
     * The charge field must already be built by startAFreshCharge. Success and referenced errors
     * both lead to a server-side check through VerifyOnServer, so the final result comes from the
     * verify call rather than from the SDK callback.
     */
    private void chargeCard(final String forWho)
    {
        // Clears the previous Transaction so that only callbacks for this charge fill the field.
        transaction = null;

        PaystackSdk.chargeCard(LandingActivity.this, charge, new Paystack.TransactionCallback()
        {

            // This is called only after transaction is successful... let's verify your transaction from your server
            @Override
            public void onSuccess(Transaction transaction)
            {

                dismissDialog();

                LandingActivity.this.transaction = transaction;

                Log.i("ChargeCard_Success", transaction.getReference() + " Successful");

                // The verify URL is the fixed endpoint followed by the reference, for example
                // ".../verify/" plus the reference the SDK reports.
                String verifyUrl = "https://api.paystack.co/transaction/verify/" + transaction.getReference();

                if (appUtils.isContectedToInternet())
                {
                    relativeProgress.setVisibility(View.VISIBLE);
                    VerifyOnServer verifyOnServer = new VerifyOnServer(verifyUrl, forWho);
                    verifyOnServer.execute();
                }
                else
                {
                    appUtils.showAlert("Internet connection required");
                }

            }

            @Override
            public void onError(Throwable error, Transaction transaction)
            {

                LandingActivity.this.transaction = transaction;

                //handle error here
                if (error instanceof ExpiredAccessCodeException)
                {
                    // An expired access code restarts the whole charge with the same amount.
                    // forWho here already holds the merchant reference that showCardDialog built,
                    // so that reference is reused.
                    String amount = mSubPrice.getText().toString().replace(",", "");
                    // startAFreshCharge charges the card once more itself
                    startAFreshCharge(amount, forWho);
                    return;
                }

                dismissDialog();

                // If the failed transaction still has a reference, the payment may have been
                // recorded, so it is verified on the server like a success. Without a reference
                // only the SDK's error message is shown.
                if (transaction.getReference() != null)
                {
                    Toast.makeText(LandingActivity.this, transaction.getReference(), Toast.LENGTH_LONG).show();

                    if (appUtils.isContectedToInternet())
                    {
                        String verifyUrl = "https://api.paystack.co/transaction/verify/" + transaction.getReference();
                        relativeProgress.setVisibility(View.VISIBLE);
                        VerifyOnServer verifyOnServer = new VerifyOnServer(verifyUrl, forWho);
                        verifyOnServer.execute();

                        return;
                    }

                    appUtils.showAlert("Internet connection required");

                }
                else
                {
                    Toast.makeText(LandingActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeValidate(Transaction transaction)
            {
                // Keeps the transaction from the pre-validation step so its reference exists even
                // if later steps fail.
                LandingActivity.this.transaction = transaction;
            }

        });

    }

    /**
     * Set back to zero by each startAFreshCharge.
     */
    private int retries;

    /**
     * Only ever enables the button; nothing here disables it again once all three checks have
     * passed.
     */
    private void checkCardValidity()
    {
        if (cardIsValid && expiryDateIsValid && cvvIsValid)
        {
            mButtonPerformTransaction.setEnabled(true);
        }
    }

    /**
     * Closes the fund or account dialog and the transaction progress dialog if either is showing;
     * diag is not touched here.
     */
    private void dismissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the fund-switch dialog for members only. It preselects the member's current fund,
     * turns away a choice of that same fund, and passes the chosen radio label to sendEmail when
     * Submit is tapped.
     */
    private void fundRequest()
    {
        // A one-element array so the anonymous listeners can both write and read the chosen fund
        // label.
        final String[] name = new String[1];
        if (pensionId != null && !pensionId.isEmpty())
        {
            dialog = new Dialog(LandingActivity.this);
            dialog.setContentView(R.layout.dialog_fund_type);
            VBoldButton buttonSubmit = dialog.findViewById(R.id.buttonSubmit);
            VThickTextView textViewFundType = dialog.findViewById(R.id.textViewFundType);
            textViewFundType.setText(schemeName);

            // The third word of the scheme name identifies the current fund; none is known while
            // the name hasn't loaded
            String[] schemeWords = schemeName == null ? new String[0] : schemeName.split(" ");
            // For example a scheme name with words A, B and II gives "II"; fewer than three words
            // gives "", and then no radio button is preselected.
            final String value = schemeWords.length > 2 ? schemeWords[2] : "";

            final RadioButton f1 = dialog.findViewById(R.id.radioFundI);
            final RadioButton f2 = dialog.findViewById(R.id.radioFundII);
            final RadioButton f3 = dialog.findViewById(R.id.radioFundIII);
            final RadioGroup radioGroupFund = dialog.findViewById(R.id.radioGroupFundType);
            // The second word of each radio label is compared with the third word of the scheme
            // name; this assumes each label has at least two words.
            String fOne = f1.getText().toString().split(" ")[1];
            String fTwo = f2.getText().toString().split(" ")[1];
            String fThree = f3.getText().toString().split(" ")[1];

            if (value.equals(fOne))
            {
                f1.setChecked(true);
            }
            else if (value.equals(fTwo))
            {
                f2.setChecked(true);
            }
            else if (value.equals(fThree))
            {
                f3.setChecked(true);
            }

            radioGroupFund.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    String res = null;
                    switch (checkedId)
                    {
                        case R.id.radioFundI:
                            res = f1.getText().toString();
                            break;

                        case R.id.radioFundII:
                            res = f2.getText().toString();
                            break;

                        case R.id.radioFundIII:
                            res = f3.getText().toString();
                            break;
                    }

                    // If value is "" every label contains it, so the choice is simply stored.
                    // Otherwise a label whose second word equals value is rejected and the check
                    // is cleared, which fires this listener again with checkedId -1 and sets
                    // name[0] to null.
                    if (res != null && res.contains(value))
                    {
                        String rs = res.split(" ")[1];

                        //Same fund
                        if (rs.equals(value))
                        {
                            appUtils.showAlert("You are already using this fund type. Please choose a different fund if you wish to switch.");
                            radioGroupFund.clearCheck();
                        }
                        else
                        {
                            name[0] = res;
                        }
                        return;
                    }

                    name[0] = res;
                }
            });

            buttonSubmit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // name[0] is still null if nothing was chosen or the last choice was rejected,
                    // and that null is passed on as is.
                    sendEmail(name[0]);
                }
            });

            dialog.show();
        }
        else
        {
            appUtils.showAlert("Only Acme Pension Customer can Access this Page.");
        }

    }

    /**
     * Reads the member's details on the main thread, then sends the switch request on a new worker
     * thread so the network call stays off the UI thread. Success and failure are both reported
     * through appUtils.postAlert from that thread.
     */
    private void sendEmail(final String newFundSelected)
    {
        final String pensionId = AppUtils.getMyPensionId(LandingActivity.this);
        final String phone = AppUtils.getMyPhoneNumber(LandingActivity.this);
        final String name = AppUtils.getMyFirstName(LandingActivity.this) + " " + AppUtils.getMyLastName(LandingActivity.this);
        final String email = AppUtils.getMyEmail(LandingActivity.this);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    GMailSender sender = new GMailSender("app-sender@mail.example", "YOUR_MAIL_PASSWORD");
                    sender.sendMail("Request for Switch of Fund",
                            "Hi, \n Please am requesting for a Switch in fund. My chosen  Fund is " +
                                    newFundSelected + ". My Pension PIN is " + pensionId + ". My Name is " + name +
                                    " and my Phone Number: " + phone + " and my Email: " + email + " \n Thanks.",
                            email,
                            "app-sender@mail.example, enquiries@company.example, " + email);
                    appUtils.postAlert("Your email has been sent. One of our customer service Agent will process your request");
                }
                catch (Exception e)
                {
                    appUtils.postAlert(getString(R.string.request_not_sent));
                }
            }
        }).start();
    }

    /**
     * The public key is set and the SDK initialized before every card dialog, so the SDK is ready
     * before any chargeCard call.
     */
    private void initPayStack(String amount, String forWho)
    {
        PaystackSdk.setPublicKey(getResources().getString(R.string.public_live));
        PaystackSdk.initialize(this);
        showCardDialog(amount, forWho);
    }

    /**
     * Treats both null and "" as empty.
     */
    private boolean isEmpty(String s)
    {
        return s == null || s.length() < 1;
    }

    /**
     * Refers to whichever of the payment dialog or the card dialog was created last. The card
     * dialog always comes after, so startAFreshCharge closes the card dialog.
     */
    private Dialog diag = null;

    /**
     * Asks for an amount and a payment type. toWho is the scheme label passed on as forWho, and it
     * becomes the prefix of the merchant reference.
     */
    private void paymentDialog(final String toWho)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.payment_dialog, null);

        final RadioGroup radioPayTypes = view.findViewById(R.id.radioPayTypes);
        final RadioButton radioOnline = view.findViewById(R.id.radioOnline);

        final View groupPhone = view.findViewById(R.id.groupPhone);
        // The phone input group is always hidden, so only the amount and the payment type are
        // asked for.
        groupPhone.setVisibility(View.GONE);

        final VEdittext editTextPayAmount = view.findViewById(R.id.editTextPayAmount);
        editTextPayAmount.addTextChangedListener(new TextWatcher()
        {
            // setText inside onTextChanged fires this watcher again; the flag makes that second
            // call skip formatting and reset itself, which stops an endless loop.
            private boolean isManualChange = false;

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                if (!isManualChange)
                {
                    try
                    {
                        // Example: "1234567" is reversed to "7654321", a comma goes after every
                        // third character except at the end to give "765,432,1", and reversing
                        // that gives "1,234,567".
                        String amt = text.toString().replace(",", "");
                        String ms = new StringBuilder(amt).reverse().toString();

                        // Regroup the digits in threes, separated by commas
                        StringBuilder build = new StringBuilder();

                        for (int x = 1; x <= ms.length(); x++)
                        {
                            char c = ms.charAt(x - 1);
                            build.append(c);

                            if (x % 3 == 0 && x != ms.length() && x > 0)
                            {
                                build.append(",");
                            }
                        }

                        isManualChange = true;

                        editTextPayAmount.setText(build.reverse());
                        // Moves the cursor to the end, since the replaced text would otherwise
                        // leave it in the wrong place.
                        editTextPayAmount.setSelection(build.length());
                    }
                    catch (Exception ignored)
                    {
                    }
                }
                else
                {
                    isManualChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        radioPayTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId)
            {
                switch (resId)
                {
                    case R.id.radioOnline:
                    {
                        String payAmt = editTextPayAmount.getText().toString();
                        String payAmtTrim = payAmt.replace(",", "");

                        // The raw text is checked for emptiness; the amount without commas goes on
                        // to initPayStack. An empty amount clears the selection so the same choice
                        // can be picked again.
                        if (!payAmt.isEmpty())
                        {
                            initPayStack(payAmtTrim, toWho);
                        }
                        else
                        {
                            radioOnline.setChecked(false);
                            radioGroup.clearCheck();
                            appUtils.showAlert("Please select amount you want to pay.");
                        }
                    }
                    break;
                }
            }
        });

        builder.setView(view);

        diag = builder.create();
        diag.show();
    }

    /**
     * Builds the card dialog. The pay button starts disabled and is enabled through paramIsValid
     * once the number, expiry and CVV each report valid. A tap then runs the full form check and,
     * if the card is valid, starts the charge.
     */
    private void showCardDialog(final String amount, String forWho)
    {
        cardIsValid = false;
        expiryDateIsValid = false;
        cvvIsValid = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.payment_sub, null);

        mEditCardNum = view.findViewById(R.id.edit_card_number);
        mEditCVC = view.findViewById(R.id.edit_cvc);

        TextView mSubName = view.findViewById(R.id.edit_text_sub_name);
        mSubPrice = view.findViewById(R.id.sub_price);
        mEditExpiryDate = view.findViewById(R.id.edit_expiry_date);
        mButtonPerformTransaction = view.findViewById(R.id.button_perform_transaction);
        mButtonPerformTransaction.setEnabled(false);

        // The reference is the scheme label, then the two-digit year, then a yyyyMMddHHmmss
        // timestamp, so references from the same label differ by the second they were made.
        final String merchantRef = forWho + new SimpleDateFormat("yy").format(new Date()) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        mSubName.setText(" Contribution");
        mSubPrice.setText(amount);

        // card is passed here while it may still be null or left from an earlier dialog;
        // paramIsValid builds the real card once the number is valid.
        mEditCardNum.addTextChangedListener(new CreditCardFormatter(CardValidity.CARD_NO, this, mEditExpiryDate, card, 16));

        mButtonPerformTransaction.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // validateCardForm rebuilds card from the form, so card.isValid below checks the
                // current input and not an older card.
                validateCardForm();

                if (card != null && card.isValid())
                {
                    progressDialog = new ProgressDialog(LandingActivity.this);
                    progressDialog.setMessage("Performing transaction... please wait");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    try
                    {
                        // Parsing problems with the amount surface here as exceptions; they become
                        // a toast and the progress dialog is closed.
                        startAFreshCharge(amount, merchantRef);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(LandingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            }
        });

        builder.setView(view);

        diag = builder.create();
        diag.show();

    }

    /**
     * Needs charge details that exist only after showCardDialog has run: diag must be the card
     * dialog and card must be built.
     */
    private void startAFreshCharge(String amount, String merchantRef)
    {
        if (!appUtils.isContectedToInternet())
        {
            appUtils.showAlert("Internet connection required");
            return;
        }

        retries = 0;

        // Closes the card dialog before charging; the progress dialog stays up until chargeCard's
        // callbacks dismiss it.
        diag.dismiss();
        charge = new Charge();
        //amount in kobo
        int pay = Integer.parseInt(amount);
        charge.setReference(merchantRef);

        String employerEmail = AppUtils.getMyEmail(this);
        charge.setEmail(employerEmail);
        // Converts the whole naira amount to kobo for Paystack: "5000" becomes 500000. Only whole
        // numbers parse, so "5000.50" throws.
        charge.setAmount(pay * 100);
        charge.setCard(card);

        chargeCard(merchantRef);
    }

    /**
     * Checks the fields in order (number, CVC, expiry) and stops at the first failure with an
     * error on that field. The card is updated as each check passes, so the caller's card.isValid
     * sees whatever was set.
     */
    private void validateCardForm()
    {
        String cardNum = mEditCardNum.getText().toString().trim().replace(" ", "");

        //validate fields
        if (isEmpty(cardNum))
        {
            mEditCardNum.setError("Empty card number");
            return;
        }

        //build card object with ONLY the number, update the other fields later
        card = new Card.Builder(cardNum, 0, 0, "").build();
        boolean validNum = card.validNumber();

        if (!validNum)
        {
            mEditCardNum.setError("Invalid card number");
            return;
        }

        String sCvc = mEditCVC.getText().toString().trim();

        if (isEmpty(sCvc))
        {
            mEditCVC.setError("Empty cvc");
            return;
        }

        //update the cvc field of the card
        card.setCvc(sCvc);

        //validate cvc
        boolean validCVC = card.validCVC();
        if (!validCVC)
        {
            mEditCVC.setError("Invalid cvc");
            return;
        }

        String expIss = mEditExpiryDate.getText().toString();

        //check that it contains slash
        if (expIss.contains("/"))
        {
            int mon = -1;
            int yea = -1;
            String tempYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            // The century is taken from the current year's first two digits and put before the two
            // typed year digits.
            String finalDigitYear = tempYear.substring(0, 2);

            // The -1 limit keeps a trailing empty piece, so pieces[1] exists whenever the text has
            // a slash, even for "08/".
            String[] pieces = expIss.split("/", -1);
            String templateMon = pieces[0];
            String templateYear = pieces[1];
            String finalYear = finalDigitYear + templateYear;

            try
            {
                mon = Integer.parseInt(templateMon);
            }
            catch (Exception ignored)
            {
            }

            // A month outside 1..12 or text that isn't a number leaves -1, so the expiry is never
            // set and no error is shown here; card.isValid in the caller then decides.
            if ((mon > 0) && (mon <= 12))
            {
                card.setExpiryMonth(mon);

                try
                {
                    yea = Integer.parseInt(finalYear);
                }
                catch (Exception ignored)
                {
                }

                if (yea > 0)
                {
                    card.setExpiryYear(yea);
                    //validate expiry dte
                    boolean validExpiry = card.validExpiryDate();
                    if (!validExpiry)
                    {
                        mEditExpiryDate.setError("Invalid expiry");
                    }
                }
            }
        }


    }

    //******************************* CARD VALIDATION LISTENER ***************************
    @Override
    public void paramIsValid(boolean isValid, CardValidity param)
    {
        // Each valid result sets its flag and may enable the pay button; an invalid result only
        // shows an error and leaves any earlier true flag as it was.
        switch (param)
        {
            case CVV:
                if (isValid)
                {
                    cvvIsValid = true;
                    checkCardValidity();
                }
                else
                {
                    mEditCVC.setError("Invalid cvc");
                }
                break;

            case CARD_NO:
                if (isValid)
                {
                    String cardNumTxt = mEditCardNum.getText().toString().trim();
                    cardNumTxt = cardNumTxt.replace(" ", "");

                    // The card is rebuilt from the digits alone, with spaces removed; the CVC and
                    // expiry are filled in later by validateCardForm.
                    card = new Card.Builder(cardNumTxt, 0, 0, "").build();

                    // Watchers for the expiry and CVV fields are added only after a valid number,
                    // and this same instance receives their results.
                    mEditExpiryDate.addTextChangedListener(new CreditCardFormatter(CardValidity.EXPIRY_DATE, this, mEditCVC, card, 5));
                    CreditCardFormatter formatter = new CreditCardFormatter(CardValidity.CVV, this, mEditCardNum, card, 3);
                    mEditCVC.addTextChangedListener(formatter);

                    // The expiry, CVC and pay button are made visible only once the number has
                    // passed.
                    mEditExpiryDate.setVisibility(View.VISIBLE);
                    mEditCVC.setVisibility(View.VISIBLE);
                    mButtonPerformTransaction.setVisibility(View.VISIBLE);

                    cardIsValid = true;
                    checkCardValidity();
                }
                else
                {
                    mEditCardNum.setError("Invalid card number");
                }
                break;

            case EXPIRY_DATE:
                if (isValid)
                {
                    expiryDateIsValid = true;
                    checkCardValidity();
                }
                else
                {
                    mEditExpiryDate.setError("Invalid expiry date");
                }
                break;
        }
    }

    @Override
    public void afterChange(CardValidity param, Editable s)
    {
        switch (param)
        {
            case EXPIRY_DATE:
                // Checks the month as soon as two characters are typed: "13" or "ab" (left at -1)
                // gets "Invalid month", while "07" passes.
                if (s.length() == 2)
                {
                    int month = -1;
                    String sm = s.toString().trim();
                    try
                    {
                        month = Integer.parseInt(sm);
                    }
                    catch (Exception ignored)
                    {
                    }

                    if ((month < 1) || (month > 12))
                    {
                        mEditExpiryDate.setError("Invalid month");
                    }

                    if (s.length() != 5)
                    {
                        if (s.toString().contains("/"))
                        {
                            mEditExpiryDate.setError("Invalid date");
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    //*******************************************  ONCLICK LISTENERS ************************************

    public void branchLocationClicked(View view)
    {
        startActivity(new Intent(this, BranchLocatorActivity.class));
    }

    public void chatClicked(View view)
    {
        Intent chat = new Intent(this, LiveChatActivity.class);
        startActivity(chat);
    }

    @Override
    public void nameListener(String name)
    {
        // SchemeAsync reports the scheme name here; hiding the overlay ends the wait that onCreate
        // started, and fundRequest reads the stored name.
        relativeProgress.setVisibility(View.GONE);
        schemeName = name;
    }

    @Override
    public void requestCompleted()
    {
        relativeProgress.setVisibility(View.GONE);
    }

    @Override
    public void requestStarted()
    {
        relativeProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the user choose an account type; both buttons open the same join screen and pass
     * "MICRO" or "RSA" as the TYPE extra.
     */
    public void createAccClicked(View view)
    {
        dialog = new Dialog(LandingActivity.this);
        dialog.setContentView(R.layout.dialog_accounts);
        VBoldButton buttonMicroAccount = dialog.findViewById(R.id.buttonMicroAccount);
        VBoldButton buttonRSAAccount = dialog.findViewById(R.id.buttonRSAAccount);

        buttonMicroAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(LandingActivity.this, JoinUsActivity.class);
                i.putExtra("TYPE", "MICRO");
                startActivity(i);
            }
        });

        buttonRSAAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(LandingActivity.this, JoinUsActivity.class);
                i.putExtra("TYPE", "RSA");
                startActivity(i);
            }
        });

        dialog.show();
    }

    public void e_LearningClicked(View view)
    {
        startActivity(new Intent(this, ELearningActivity.class));
    }

    public void faqClicked(View view)
    {
        startActivity(new Intent(this, FAQActivity.class));
    }

    public void fundClicked(View view)
    {
        fundRequest();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // Ends the whole process, not only this screen, after the normal back handling.
        System.exit(0);
    }

    /**
     * For members only, expands the payment sheet. The two payment buttons get their listeners
     * only after the sheet reports STATE_EXPANDED, and each tap collapses the sheet before opening
     * paymentDialog with its scheme label.
     */
    public void paymentClicked(View view)
    {
        String pId = this.pensionId;
        if (pId != null && !pId.isEmpty())
        {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A new callback replaces the earlier one on every tap, so the listeners are set again
            // each time the sheet expands.
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
            {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState)
                {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED)
                    {
                        buttonMicroPay.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                paymentDialog("MicroPension");
                            }
                        });

                        buttonRSAPay.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                paymentDialog("RSAVoluntaryPension");
                            }
                        });
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset)
                {

                }
            });
        }
        else
        {
            appUtils.showAlert("Only Acme Pension Customer can Access this Page.");
        }

    }

    public void smartBlogClicked(View view)
    {
        startActivity(new Intent(this, JobActivity.class));
    }

    public void summaryClicked(View view)
    {
        String pId = AppUtils.getMyPensionId(this);
        if (pId != null && !pId.isEmpty())
        {
            startActivity(new Intent(this, AccountSummaryActivity.class));
        }
        else
        {
            appUtils.showAlert("Only Acme Pension Customer can Access this Page.");
        }
    }

    public void contactUsClicked(View view)
    {
        startActivity(new Intent(this, ContactUsActivity.class));
    }

    public void topUpClicked(View view)
    {
        startActivity(new Intent(this, TopUpActivity.class));
    }

    /**
     * Asks for confirmation. Sign-out clears the shared preferences, then starts authentication in
     * a new task with the old task cleared, so Back cannot return to this screen.
     */
    public void signOutClicked(View view)
    {
        new AlertDialog.Builder(this)
                .setMessage("Please confirm sign out")
                .setPositiveButton("Sign Out", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        new SharedPreferenceUtil().clearSharedPreference(LandingActivity.this);
                        startActivity(new Intent(LandingActivity.this, AuthenticationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .create()
                .show();
    }

    public void rsaCalClicked(View view)
    {
        startActivity(new Intent(this, RSACalculatorActivity.class));
    }

    public void referealClicked(View view)
    {
        startActivity(new Intent(this, ReferalActivity.class));
    }

    /**
     * NotifyAdapter pushes the new unread count here to refresh the badge.
     */
    @Override
    public void counterListener(int value)
    {
        showMessageNotification(value);
    }


    //*************************************************** ASYNC **********************************************************

    private class VerifyOnServer extends AsyncTask<Void, Integer, String>
    {

        private String verifyTokenUrl;
        private String forWho;

        VerifyOnServer(String verifyTokenUrl, String forWho)
        {
            this.verifyTokenUrl = verifyTokenUrl;
            this.forWho = forWho;
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                // The verify endpoint takes the key from the string resource as a Bearer
                // authorization header.
                String token = "Bearer " + getString(R.string.secret_live);

                // Returns null if the request throws IOException; onPostExecute treats null as a
                // failed payment.
                response = HttpUtility.getPayStackRequest(verifyTokenUrl, token);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            relativeProgress.setVisibility(View.GONE);
            if (result != null)
            {
                Gson gs = new Gson();
                try
                {
                    PayStackModel model = gs.fromJson(result, PayStackModel.class);
                    Boolean status = model.getStatus();
                    if (status)
                    {
                        // Paystack reports kobo, so dividing by 100 gives whole naira: 500000
                        // becomes 5000, and any leftover kobo are dropped.
                        long nairaAmt = (model.getData().getAmount()) / 100L;
                        SubmitPayAsync submitPayAsync = new SubmitPayAsync(nairaAmt, forWho);
                        submitPayAsync.execute();
                    }
                    else
                    {
                        String msg = model.getMessage();
                        appUtils.showAlert(msg);
                    }
                }
                catch (Exception ignored)
                {
                }
            }
            else
            {
                appUtils.showAlert("Please try again later... Payment was not successful");
            }
        }
    }

    /**
     * Posts the member's name, email, stored scheme name, phone and verified naira amount to the
     * contribution endpoint, then shows the result.
     */
    private class SubmitPayAsync extends AsyncTask<Void, Integer, String>
    {

        private long amount;
        private String forWho;

        SubmitPayAsync(long amount, String forWho)
        {
            this.amount = amount;
            this.forWho = forWho;
        }

        @Override
        protected String doInBackground(Void... voids)
        {
            String response = null;
            try
            {
                String name = AppUtils.getMyFirstName(LandingActivity.this) + " " + AppUtils.getMyLastName(LandingActivity.this);
                String email = AppUtils.getMyEmail(LandingActivity.this);
                String type = AppUtils.getMySchemeName(LandingActivity.this);
                String phone = AppUtils.getMyPhoneNumber(LandingActivity.this);

                HashMap<String, Object> postParams = new HashMap<>();
                postParams.put("name", name);
                postParams.put("email", email);
                postParams.put("amount", this.amount);
                postParams.put("pension_type", type);
                postParams.put("phone", phone);

                String contributeUrl = "https://api.company.example/contribution";
                response = HttpUtility.sendPostRequest(contributeUrl, postParams);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return response;
        }


        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (result != null)
            {
                // Only a body of "true" (any case) counts as success; any other body, including
                // JSON, shows the customer-care message. A null result shows nothing.
                boolean isSuccessful = Boolean.parseBoolean(result);
                if (!isSuccessful)
                {
                    appUtils.showAlert(getString(R.string.contact_customer_care));
                }
                else
                {
                    AlertDialog.Builder alert = new AlertDialog.Builder(LandingActivity.this);
                    alert.setCancelable(false);
                    alert.setMessage("You " + amount + " Naira Payment was successful");
                    alert.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Closing both dialogs here ends the payment flow that showCardDialog
                            // started.
                            dismissDialog();
                            progressDialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            }
        }
    }


}
