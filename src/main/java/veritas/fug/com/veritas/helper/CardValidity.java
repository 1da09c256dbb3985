/*
 * Lists three card-entry fields: number, CVV and expiry date.
 */
package veritas.fug.com.veritas.helper;

public enum CardValidity {
    CARD_NO, CVV, EXPIRY_DATE;
}
