/*
 * Callback with one method taking a String and two no-argument methods, requestStarted and
 * requestCompleted.
 */
package veritas.fug.com.veritas.listeners;

public interface NameListener {
    void nameListener(String text);
    void requestStarted();
    void requestCompleted();
}
