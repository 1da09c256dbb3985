/*
 * Callback that passes a single int count to its implementer.
 */
package veritas.fug.com.veritas.listeners;

public interface CounterListener {
    void counterListener(int counter);
}
