/*
 * Sells airtime for a chosen mobile network and pays for it by card through a chain of dialogs and
 * background requests. A network button opens a recipient and amount dialog, and its pay button
 * starts the card SDK and opens the card dialog. The card dialog's fields are checked live through
 * the listener callbacks and again on submit. Submitting posts the card details for encryption,
 * then posts the encrypted value with customer and transaction data, then asks for an OTP and
 * posts it against the transaction reference. The steps share activity fields: phone is set in the
 * first dialog and read by the transaction request, diag holds the dialog on screen, and one
 * progress dialog is created at card submit and shown or dismissed by each later step.
 */
package veritas.fug.com.veritas.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import veritas.fug.com.veritas.R;
import veritas.fug.com.veritas.helper.AppUtils;
import veritas.fug.com.veritas.helper.CardValidity;
import veritas.fug.com.veritas.helper.CreditCardFormatter;
import veritas.fug.com.veritas.helper.VEdittext;
import veritas.fug.com.veritas.listeners.PayStackCardValidationListener;
import veritas.fug.com.veritas.models.AirtimeTransactionModel;
import veritas.fug.com.veritas.models.EncryptCardModel;
import veritas.fug.com.veritas.utilities.HttpUtility;

/**
 * As the card formatters' listener, the activity receives paramIsValid for card number, expiry and
 * CVC, and afterChange for expiry text. It turns them into field errors and the enabling of the
 * pay button.
 */
public class TopUpActivity extends AppCompatActivity implements PayStackCardValidationListener{
    /**
     * Used for both contact permission requests, at start and from the phone book button, and
     * matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * Holds the payment dialog first and is then overwritten by the card dialog, so the dismiss at
     * card submit closes the card dialog.
     */
    private Dialog diag = null;
    private EditText mEditCardNum;
    private EditText mEditCVC;
    private EditText mEditExpiryDate ;
    private Button mButtonPerformTransaction;
    /**
     * Rebuilt from the typed number by paramIsValid and by validateCardForm; the submit handler
     * reads number, expiry and CVC from it right after validateCardForm has refilled it.
     */
    private Card card;
    /**
     * The three flags are reset for each card dialog and only set true by paramIsValid; the pay
     * button is enabled once all three are true.
     */
    private boolean cvvIsValid = false;
    private boolean cardIsValid = false;
    private boolean expiryDateIsValid = false;
    /**
     * Created at card submit and shown again by the OTP dialog, so the OTP step relies on an
     * earlier card submit in the same activity.
     */
    private ProgressDialog progressDialog;
    private Charge charge;
    public Transaction transaction;
    private TextView mSubPrice;
    private AppUtils appUtils;
    /**
     * Recipient number: written by the recipient radio listener and the pay button, and read by
     * CardTransaction as the customer's mobile number. As a field it keeps its value across
     * dialogs.
     */
    private String phone;
    private EditText editPhoneNumber;
    /**
     * Kept as a field so onActivityResult can close the phone source dialog after a contact is
     * picked.
     */
    private Dialog dialog;
    /**
     * Request code for the contact picker, checked in onActivityResult.
     */
    private static final int RQS_PICK_CONTACT = 10;
    private EditText pin;
    private int retries ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        appUtils = new AppUtils(this);
        // Asks for the contacts permission up front unless the system says a rationale should be
        // shown. In that case nothing is requested here, and the phone book button asks again when
        // tapped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The grant result is not acted on; the phone book button checks the permission again on
        // every tap.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                }
                return;
            }
        }
    }

    /**
     * Each network button opens the same payment dialog and differs only in the payment code,
     * which is carried through to the transaction request's payment_code.
     */
    public void mtnClicked(View v){
        paymentDialog("10906");
    }

    public void gloClicked(View v){
        paymentDialog("91309");
    }

    public void nineMobileClicked(View v){
        paymentDialog("90806");
    }

    public void airtelClicked(View v){
        paymentDialog("90106");
    }
    public void backClicked(View v){
        onBackPressed();
    }

    /**
     * Builds the recipient and amount dialog for one network; the payment code is captured by the
     * pay listener and handed on to initPayStack.
     */
    private void paymentDialog(String payment_code) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.payment_dialog, null);


        TextView txtTitle = dialogView.findViewById(R.id.textView);
        txtTitle.setText(R.string.airtime);
        RadioGroup radioPayTypes = dialogView.findViewById(R.id.radioPayTypes);

        final RadioGroup radioPhone = dialogView.findViewById(R.id.groupPhone);

        // One-element array so the anonymous click listener can assign the selected button.
        final RadioButton[] who = new RadioButton[1];
        RadioButton radioOthers = dialogView.findViewById(R.id.radioOthers);
        // The pay type choice is hidden in this dialog, leaving only recipient and amount.
        radioPayTypes.setVisibility(View.GONE);
        // Kept in a field because onActivityResult writes a picked contact's number into it.
        editPhoneNumber = dialogView.findViewById(R.id.editOthersPhone);
        dialogView.findViewById(R.id.buttonPay).setVisibility(View.VISIBLE);
        final VEdittext payAmountEdit =dialogView.findViewById(R.id.editTextPayAmount);
        dialogView.findViewById(R.id.buttonPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payAmountString = payAmountEdit.getText().toString();
                // Strips the separators added by the amount watcher, so "1,500" goes on as "1500";
                // the text with commas is only checked for emptiness.
                String payAmount = payAmountString.replace(",","");
                // getCheckedRadioButtonId returns -1 when nothing is checked, so phone then keeps
                // whatever value it already held.
                int selectedId = radioPhone.getCheckedRadioButtonId();
                if(selectedId > 0){
                    who[0] = dialogView.findViewById(selectedId);

                    String whoString = who[0].getText().toString();
                    if(!whoString.isEmpty()){
                        // A button whose label contains "Not me" takes the typed number; any other
                        // label takes the user's own number from AppUtils.
                        if(whoString.contains("Not me")){
                            phone = editPhoneNumber.getText().toString() ;
                        }else {
                            phone = AppUtils.getMyPhoneNumber(TopUpActivity.this);
                        }
                    }
                }

                // A null or empty number shows the same alert. Only with a number and a non-empty
                // amount does the card step start.
                if(phone != null) {
                    if (phone.isEmpty()) {
                        appUtils.showAlert("Select Who to Top up");
                    } else {
                        if (payAmountString.isEmpty()) {
                            payAmountEdit.setError("Select amount to Top up");
                        } else {
                            initPayStack(payAmount,payment_code);
                        }

                    }

                }else{

                    appUtils.showAlert("Select Who to Top up");
                }
            }
        });

        // Selecting self hides the typed field and fills phone at once; selecting others shows the
        // field and asks how to get the number.
        radioPhone.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radioSelf){
                    editPhoneNumber.setVisibility(View.GONE);
                    phone = AppUtils.getMyPhoneNumber(TopUpActivity.this);
                }

                if(checkedId == R.id.radioOthers){
                    editPhoneNumber.setVisibility(View.VISIBLE);
                    phoneAlert();
                }
            }
        });

        // Inserts thousands separators into the amount as the user types
        payAmountEdit.addTextChangedListener(new TextWatcher() {

            // Set before the watcher's own setText, so the change that call triggers returns at
            // once instead of reformatting again.
            boolean isManualChange = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isManualChange) {
                    isManualChange = false;
                    return;
                }
                // Any exception from reformatting is ignored, leaving the text as typed.
                try {
                    // Reverses the digits so separators can be inserted every three characters
                    // counted from the right.
                    String str =  new StringBuilder(s.toString().replace(",","")).reverse().toString();
                    StringBuilder new_s = new StringBuilder("");

                    for (int i = 1; i <= str.length(); i++) {
                        new_s.append(str.charAt(i-1));
                        // A comma follows every third character except the last. So reversed
                        // "4321" becomes "432,1" and, reversed back, "1,234"; "123" gets no comma.
                        if (i % 3 == 0 && i != str.length() && i > 0) {
                            new_s.append(",");
                        }
                    }
                    isManualChange = true;
                    payAmountEdit.setText(new_s.reverse());
                    // Puts the cursor at the end, since the text length changes when commas are
                    // added or moved.
                    payAmountEdit.setSelection(new_s.length());
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        builder.setView(dialogView);
        // diag refers to this payment dialog until showCardDialog replaces it.
        diag = builder.create();
        diag.show();
    }

    /**
     * Offers two ways to get the other person's number: the phone book through the contact picker,
     * or typing it into the field shown in the payment dialog.
     */
    private void phoneAlert(){
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_phone);
        dialog.setTitle("How do you want to get the Phone Number?");
        dialog.findViewById(R.id.buttonBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked contact's numbers are read from the phone table, which needs the
                // contacts permission: without it, it is asked for again and nothing is picked.
                if (ContextCompat.checkSelfPermission(TopUpActivity.this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TopUpActivity.this, new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, RQS_PICK_CONTACT);
            }
        });

        // Typing needs no extra step: the field gets focus and this dialog closes.
        dialog.findViewById(R.id.buttonType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoneNumber.requestFocus();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful contact pick is handled; other request codes and cancelled picks do
        // nothing beyond the superclass call.
        if (requestCode == RQS_PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {


                    // The contact's id is used to look up its numbers in the phone table.
                    // HAS_PHONE_NUMBER, which is 1 when the contact has any, decides whether to
                    // look.
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));

                    String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    String num = "";
                    if (Integer.valueOf(hasNumber) == 1) {
                        Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // Every number of the contact is written into the field in turn, so the
                        // last one read stays. Each also shows a toast and dismisses the phone
                        // source dialog.
                        while (numbers.moveToNext()) {
                            num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Toast.makeText(this, "Number=" + num, Toast.LENGTH_LONG).show();
                            editPhoneNumber.setText(num);
                            dialog.dismiss();
                        }
                        numbers.close();
                    }
                }
                // Closed whether or not a row was found; the numbers cursor is closed above once
                // its loop ends.
                c.close();
            }
        }
    }


    /**
     * Sets the public key from resources and initializes the SDK on every pay tap before the card
     * dialog is shown; amount and payment code pass through unchanged.
     */
    private void initPayStack(String payAmount,String payment_code) {
        String publicKey = getResources().getString(R.string.public_live);
        PaystackSdk.setPublicKey(publicKey);
        PaystackSdk.initialize(this);
        showCardDialog(payAmount,payment_code);
    }

    private void showCardDialog(final String payAmount, final String payment_code) {
        // Resetting the flags makes each new card dialog start with the pay button disabled.
        cardIsValid = false;
        expiryDateIsValid = false;
        cvvIsValid = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.payment_sub, null);


        mEditCardNum= dialogView.findViewById(R.id.edit_card_number);
        mEditCVC = dialogView.findViewById(R.id.edit_cvc);
        TextView txtSubName = dialogView.findViewById(R.id.edit_text_sub_name);
        mSubPrice = dialogView.findViewById(R.id.sub_price);
        mEditExpiryDate = dialogView.findViewById(R.id.edit_expiry_date);
        pin= dialogView.findViewById(R.id.edit_pin);
        mButtonPerformTransaction =dialogView.findViewById(R.id.button_perform_transaction);
        mButtonPerformTransaction.setEnabled(false);
        txtSubName.setText(" Contribution");
        mSubPrice.setText(payAmount);



        // The card number formatter gets this activity as listener, the expiry field as the next
        // field and a limit of 16. Its callbacks into paramIsValid unlock the other fields.
        mEditCardNum.addTextChangedListener(new CreditCardFormatter(CardValidity.CARD_NO, this,mEditExpiryDate, card,16));
        mButtonPerformTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is rebuilt from the fields here, apart from the live checks, and
                // card.isValid() decides whether to go on.
                validateCardForm();
                if (card != null && card.isValid()) {
                    String cardNo = card.getNumber();
                    int month = card.getExpiryMonth();
                    // The expiry year is cut to two digits, so 2027 becomes "27" for the
                    // encryption request.
                    String  year = String.valueOf(card.getExpiryYear()).substring(2);
                    String cvv = card.getCvc();
                    String pinString = pin.getText().toString();
                    // An empty PIN also has length 0, so the length message below replaces this
                    // one; only exactly four characters proceed.
                    if(pinString.isEmpty()){
                        pin.setError("Please enter your card PIN ");
                    }
                    if(pinString.length() !=4){
                        pin.setError("Your pin length should be 4");
                    }else{
                        progressDialog = new ProgressDialog(TopUpActivity.this);

                        progressDialog.setMessage("Performing transaction... please wait");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // The card dialog closes while the progress dialog stays up through
                        // encryption and the transaction request.
                        diag.dismiss();
                        // payAmount arrives here without commas; the payment code and PIN ride
                        // along for the later requests.
                        new EncryptCard(cardNo,year,cvv,month,payment_code,payAmount,pinString).execute();
                    }

                }

            }
        });
        builder.setView(dialogView);
        diag = builder.create();
        diag.show();

    }
    /**
     * True for null or zero-length text.
     */
    private boolean isEmpty(String s) {

        return s == null || s.length() < 1;
    }

    /**
     * Builds the card in order: number, then CVC, then expiry. It stops at the first empty or
     * invalid part with an error on that field, so a later part is neither checked nor set, and
     * card.isValid() then fails in the caller.
     */
    private void validateCardForm(){
        // Removes spaces from the typed number so only digits reach the card.
        String cardNum = mEditCardNum.getText().toString().trim().replace(" ","");
        if (isEmpty(cardNum)) {
            mEditCardNum.setError("Empty card number");
            return;
        }else{
            // Expiry month and year start at 0 and CVC empty; each is filled in below as its part
            // passes.
            card = new Card.Builder(cardNum,0,0,"").build();
            boolean validNumber = card.validNumber();
            if(!validNumber){
                mEditCardNum.setError("Invalid card number");
                return;
            }
        }

        String cvc = mEditCVC.getText().toString().trim();
        if (isEmpty(cvc)) {
            mEditCVC.setError("Empty cvc");
            return;
        } else {
            card.setCvc(cvc);
            boolean validCvc = card.validCVC();
            if(!validCvc){
                mEditCVC.setError("Invalid cvc");
                return;
            }
        }

        // Without a slash nothing is set and the expiry stays 0.
        String expiryDate = mEditExpiryDate.getText().toString();
        if(expiryDate.contains("/")){
            Calendar calendar = Calendar.getInstance();
            // The century comes from the current year, so in 2025 "08/27" gives "20" + "27" =
            // 2027.
            String currentCentury = String.valueOf(calendar.get(Calendar.YEAR)).substring(0,2);
            // The limit of -1 keeps a trailing empty part, so "08/" gives year "20" rather than
            // failing at parts[1].
            String[] parts = expiryDate.split("/", -1);
            String month = parts[0];
            String year = currentCentury+parts[1] ;
            int monthI = -1;
            int yearI = -1;
            try {
                monthI = Integer.parseInt(month);
            }catch (Exception e){}

            // A month outside 1 to 12, or one that is not a number, leaves expiry unset without a
            // message here; the year is only parsed after a good month.
            if(monthI > 0 && monthI <= 12){
                card.setExpiryMonth(monthI);

                try {
                    yearI = Integer.parseInt(year);
                }catch (Exception e){}

                if(yearI > 0){
                    card.setExpiryYear(yearI);
                    if(!card.validExpiryDate()){
                        mEditExpiryDate.setError("Invalid expiry");
                    }
                }
            }
        }
    }

    @Override
    public void afterChange(CardValidity cardValidity, Editable s) {

        // Only expiry text is checked here; other kinds pass through.
        switch (cardValidity){
            case EXPIRY_DATE:
                // The check runs when exactly two characters are present. For example, "13" gives
                // "Invalid month", and "ab" fails to parse, stays -1 and gives the same message.
                if(s.length() == 2){
                    String mon = s.toString().trim();
                    int month = -1;
                    try{
                        month = Integer.parseInt(mon);
                    }catch (Exception e){}
                    if(month < 1 || month > 12){
                        mEditExpiryDate.setError("Invalid month");
                    }
                    // Inside this branch the length is two, so this fires whenever those two
                    // characters include a slash, such as "1/". Its message replaces the month
                    // error.
                    if(s.length() != 5 &&s.toString().contains("/")){
                        mEditExpiryDate.setError("Invalid date");
                    }
                }
                break;
        }

    }

    /**
     * Enables the button when all three flags are true; nothing here disables it.
     */
    private void checkCardValidity(){
        if(cardIsValid && expiryDateIsValid && cvvIsValid){
            mButtonPerformTransaction.setEnabled(true);
        }
    }
    @Override
    public void paramIsValid(boolean valid, CardValidity cardValidity) {
        switch (cardValidity){
            // A valid number rebuilds the card from the spaceless digits. It then attaches
            // formatters to expiry (limit 5, next field CVC) and CVC (limit 3, next field card
            // number), and reveals the other fields and the pay button.
            case CARD_NO:
                if(valid){
                    String cardNum =mEditCardNum.getText().toString().trim();
                    card = new Card.Builder(cardNum.replace(" ",""),0,0,"").build();
                    mEditExpiryDate.addTextChangedListener(new CreditCardFormatter(CardValidity.EXPIRY_DATE, this,mEditCVC, card,5));
                    mEditCVC.addTextChangedListener(new CreditCardFormatter(CardValidity.CVV, this,mEditCardNum,  card,3));
                    mEditExpiryDate.setVisibility(View.VISIBLE);
                    mEditCVC.setVisibility(View.VISIBLE);
                    pin.setVisibility(View.VISIBLE);
                    mButtonPerformTransaction.setVisibility(View.VISIBLE);
                    cardIsValid = true;
                    checkCardValidity();
                }else{
                    // trim keeps inner spaces, so the length counts them. A partly typed number
                    // raises no message; only text of 19 or 23 characters does.
                    String cardNum = mEditCardNum.getText().toString().trim();
                    if(cardNum.length() == 19 || cardNum.length() == 23){
                        mEditCardNum.setError("Invalid card number");
                    }
                }
                break;
            // CVV and expiry results only set their flag or an error, so a later invalid result
            // does not clear a flag already set.
            case CVV:
                if(valid){
                    cvvIsValid = true;
                    checkCardValidity();
                }else{
                    mEditCVC.setError("Invalid cvc");
                }

                break;
            case EXPIRY_DATE:
                if(valid){
                    expiryDateIsValid = true;
                    checkCardValidity();
                }else{
                    mEditExpiryDate.setError("Invalid expiry date");
                }

                break;
        }
    }

    /**
     * Posts the card number, expiry, CVC and PIN as JSON. A reply is parsed for the encrypted
     * value, which starts CardTransaction.
     */
    private class EncryptCard extends AsyncTask<Void, Integer, String> {
        private String cardNo;
        private String cvv ;
        private String year;
        private int month;

        private String payment_code;

        private String pinText;
        private String amount;



        EncryptCard(String cardNo, String year, String cvv, int month,String payment_code,String amount,String pinText){
            this.cardNo  =cardNo;
            this.cvv = cvv;
            this.year = year;
            this.month = month;

            this.payment_code = payment_code;
            this.amount = amount;
            this.pinText = pinText;
        }
        @Override
        protected String doInBackground(Void... params) {
            JSONObject request = new JSONObject();
            String url = "https://api.onepipe.io/api/card/encrypt/YOUR_ENCRYPTION_KEY";
            try {
                request.put("pan", cardNo);
                String monthString = String.valueOf(month);
                // Expiry is sent as MMYY: month 3 with year "27" gives "0327", and month 11 gives
                // "1127".
                if(monthString.length()== 1){
                    monthString = "0"+String.valueOf(month);
                    request.put("expdate", monthString+year);
                }else {

                    request.put("expdate", month + year);
                }
                request.put("cvv", cvv);
                request.put("pin",pinText);

                // Returns the raw response body. JSON or I/O failures fall through to null, which
                // onPostExecute reports as a failed transaction.
                return HttpUtility.postJson(url, request);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if(response != null){
                Gson gson = new Gson();
                try {
                    EncryptCardModel encryptCardModel = gson.fromJson(response, new TypeToken<EncryptCardModel>(){}.getType());
                    if(encryptCardModel != null){
                        String encrypt = encryptCardModel.getEncryptedValue();
                        // Converts the amount to hundredths, so "1500" becomes "150000". Above
                        // 21,474,836 the product overflows int, and text past int range makes
                        // parseInt throw, which the catch turns into the failure toast.
                        int amountI =Integer.parseInt(amount.replace(",","")) * 100;
                        String amountNow = String.valueOf(amountI);
                        Log.i("AMountCheck",amountNow);
                        // The progress dialog stays up; CardTransaction dismisses it.
                        new CardTransaction(encrypt,payment_code,amountNow).execute();
                    }

                }catch (Exception e){

                    Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later.",Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            } else {
                Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later.",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends the encrypted card, customer and transaction details as one JSON request, and opens
     * the OTP dialog when the reply parses.
     */
    private class CardTransaction extends AsyncTask<Void, Integer, String> {
        private String encrypt;
        private String payment_code;
        private String amount;
        private String transactionRef;

        CardTransaction(String encrypt,String payment_code,String amount){
            this.encrypt = encrypt;
            this.payment_code = payment_code;

            this.amount = amount;
        }
        @Override
        protected String doInBackground(Void... params) {
            JSONObject request = new JSONObject();
            JSONObject auth = new JSONObject();
            JSONObject customer = new JSONObject();
            JSONObject transction = new JSONObject();

            SimpleDateFormat year = new SimpleDateFormat("yy");
            String requestRefYear = year.format(new Date());
            SimpleDateFormat syear = new SimpleDateFormat("yyyyMMddHHmmss");
            String requestRefDate = syear.format(new Date());
            // References join a prefix, the two-digit year and a full timestamp. At 10:20:30 on 4
            // March 2025 the request ref is "REQ2520250304102030".
            String requestRef = "REQ"+requestRefYear+requestRefDate;

            SimpleDateFormat tyear = new SimpleDateFormat("yy");
            String tRefYear = tyear.format(new Date());
            SimpleDateFormat styear = new SimpleDateFormat("yyyyMMddHHmmss");
            String tRefDate = styear.format(new Date());
            // Kept in a field because onPostExecute passes this locally made reference, not the
            // one in the reply, to the OTP dialog.
            transactionRef = "TRAN"+tRefYear+tRefDate;

            String email = AppUtils.getMyEmail(TopUpActivity.this);
            String userId = AppUtils.getMyUserId(TopUpActivity.this);
            String url = "https://api.onepipe.io/api/consumer/transact";
            try {
                auth.put("type", "card");
                auth.put("secure", encrypt);

                customer.put("email", email);
                // phone is the activity field set in the payment dialog, read here on the
                // background thread.
                customer.put("mobile_no", phone);
                customer.put("id", userId);

                transction.put("amount", amount);
                transction.put("transaction_ref", transactionRef);
                transction.put("transaction_desc", "Air time Recharge");
                transction.put("payment_code", payment_code);
                transction.put("payment_customer_id", userId);

                request.put("request_ref", requestRef);
                request.put("request_type", "Airtime");
                request.put("auth", auth);
                request.put("customer", customer);
                request.put("transaction", transction);
                // Posted with postJsonAuth, as is the OTP, while the encryption call used
                // postJson; JSON or I/O failure returns null.
                return HttpUtility.postJsonAuth(url, request);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if(response != null){
                Gson gson = new Gson();
                Type type = new TypeToken<AirtimeTransactionModel>(){}.getType();
                try {
                    // Any exception from parsing or from logging the reply's reference ends in the
                    // failure toast with the progress dialog dismissed.
                    AirtimeTransactionModel transactionModel = gson.fromJson(response, type);
                    if(transactionModel != null){
                        Log.i("Airtime_TAG",transactionModel.getTransactionRef());
                        progressDialog.dismiss();
                        otpDialog(transactionRef);
                    }

                }catch (Exception e){
                    progressDialog.dismiss();
                    Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later",Toast.LENGTH_LONG).show();

                }
            } else {
                progressDialog.dismiss();
                Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The OTP dialog stays open until a successful OTP reply, so after a failed attempt another
     * OTP can be entered against the same reference.
     */
    private void otpDialog( final String transactionRef){
        final Dialog otpDialog = new Dialog(this);
        otpDialog.setContentView(R.layout.dialog_otp_airtime);
        final EditText editTextOTP = otpDialog.findViewById(R.id.editTextOTP);
        otpDialog.findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpText =editTextOTP.getText().toString();
                if(otpText.isEmpty()){
                    editTextOTP.setError("This field is required");
                }else{
                    // Reuses the progress dialog created at card submit; OTPAsync dismisses it
                    // whatever the answer.
                    progressDialog.show();
                    // The dialog is handed to the task so the task can close it, which happens
                    // only on success.
                    new OTPAsync(otpText,transactionRef,otpDialog).execute();
                }
            }
        });
        otpDialog.show();
    }

    /**
     * Submits the OTP for the transaction reference. Success is reported only when the gateway
     * answers that the transaction is successful.
     */
    private class OTPAsync extends AsyncTask<Void, Integer, String> {
        private String otpText;
        private String transactionRef;
        private Dialog dialog;
        OTPAsync(String otpText, String transactionRef, Dialog dialog){
            this.dialog = dialog;
            this.otpText = otpText;
            this.transactionRef = transactionRef;
        }

        @Override
        protected String doInBackground(Void... params) {
            JSONObject request = new JSONObject();
            String url = "https://api.onepipe.io/api/charge/otp";

            try {
                // The OTP goes in the secure field, paired with the transaction reference made by
                // CardTransaction.
                request.put("secure", otpText);
                request.put("transaction_ref",transactionRef);
                return HttpUtility.postJsonAuth(url, request);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Whatever the answer, the wait is over
            progressDialog.dismiss();
            if(response != null){
                Gson gson = new Gson();
                Type type = new TypeToken<AirtimeTransactionModel>(){}.getType();
                try {
                    AirtimeTransactionModel transactionModel = gson.fromJson(response, type);
                    // The status is compared ignoring case, so "SUCCESSFUL" also counts. A null
                    // status or any other value gives the failure toast and keeps the OTP dialog
                    // open.
                    if(transactionModel != null && "Successful".equalsIgnoreCase(transactionModel.getStatus())){
                        dialog.dismiss();
                        appUtils.showAlert("Your transaction was successful, The mobile phone will be Topped Up soon.\n Thanks for using our service");
                    } else {
                        Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later",Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                    Log.i("OTP_ERROR",e.getMessage());
                    Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later",Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(TopUpActivity.this,"Your transaction was not successful. Please try again later",Toast.LENGTH_LONG).show();
            }
        }
    }
}
