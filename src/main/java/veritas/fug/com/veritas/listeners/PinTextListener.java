/*
 * Single no-argument callback that an implementer receives through onTextChanged.
 */
package veritas.fug.com.veritas.listeners;

public interface PinTextListener {
    void onTextChanged();
}
