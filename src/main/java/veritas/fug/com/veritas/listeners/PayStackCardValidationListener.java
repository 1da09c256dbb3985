/*
 * Callback pair: one reports a boolean verdict with its CardValidity, the other passes the
 * CardValidity and the Android Editable after a change.
 */
package veritas.fug.com.veritas.listeners;

import android.text.Editable;

import veritas.fug.com.veritas.helper.CardValidity;

public interface PayStackCardValidationListener {
    void paramIsValid(boolean isValid, CardValidity validity);
    void afterChange(CardValidity validity, Editable editable);
}
