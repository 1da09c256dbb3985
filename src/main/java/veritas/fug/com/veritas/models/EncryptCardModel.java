/*
 * Holder for one encrypted string value.
 */
package veritas.fug.com.veritas.models;

import com.google.gson.annotations.Expose;

public class EncryptCardModel {

    @Expose
    private String encryptedValue;

    public String getEncryptedValue() {
        return encryptedValue;
    }

    public void setEncryptedValue(String value) {
        this.encryptedValue = value;
    }
}
