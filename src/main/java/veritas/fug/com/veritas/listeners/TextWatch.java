/*
 * Single callback that passes an int start position to its implementer.
 */
package veritas.fug.com.veritas.listeners;

public interface TextWatch {
    void onChange(int startPosition);
}
