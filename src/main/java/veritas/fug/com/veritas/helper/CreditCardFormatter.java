package veritas.fug.com.veritas.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Calendar;

import co.paystack.android.model.Card;
import veritas.fug.com.veritas.listeners.PayStackCardValidationListener;

/**
 * Formats one card field as it is typed: the number in groups of four digits, the expiry as
 * MM/YY. After each change it reports afterChange; once the field holds maxLength characters (for
 * the number, maxLength digits) it reports whether the value is valid and, if so, moves the focus
 * to the next field. The expiry and CVC are checked on the given card; the number on a card of
 * its own, since none exists yet.
 */
public class CreditCardFormatter implements TextWatcher {

    private final CardValidity type;
    private final PayStackCardValidationListener listener;
    private final EditText nextField;
    private final Card card;
    private final int maxLength;
    private boolean formatting;

    public CreditCardFormatter(CardValidity type, PayStackCardValidationListener listener, EditText nextField, Card card, int maxLength) {
        this.type = type;
        this.listener = listener;
        this.nextField = nextField;
        this.card = card;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString());
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
        listener.afterChange(type, s);

        String value = type == CardValidity.CARD_NO ? formatted.replace(" ", "") : formatted;
        if (value.length() >= maxLength) {
            boolean valid = isValid(value);
            listener.paramIsValid(valid, type);
            if (valid && nextField != null) {
                nextField.requestFocus();
            }
        }
    }

    private String format(String text) {
        switch (type) {
            case CARD_NO:
                String digits = text.replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                return grouped.toString();
            case EXPIRY_DATE:
                String monthYear = text.replace("/", "");
                return monthYear.length() > 2 ? monthYear.substring(0, 2) + "/" + monthYear.substring(2) : text;
            default:
                return text;
        }
    }

    private boolean isValid(String value) {
        switch (type) {
            case CARD_NO:
                return new Card.Builder(value, 0, 0, "").build().validNumber();
            case EXPIRY_DATE:
                String[] parts = value.split("/");
                try {
                    String century = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(0, 2);
                    card.setExpiryMonth(Integer.parseInt(parts[0]));
                    card.setExpiryYear(Integer.parseInt(century + parts[1]));
                } catch (RuntimeException e) {
                    return false;
                }
                return card.validExpiryDate();
            default:
                card.setCvc(value);
                return card.validCVC();
        }
    }
}
