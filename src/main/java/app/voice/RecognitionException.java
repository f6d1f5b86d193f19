/*
 * Checked exception that carries only a message string.
 */
package app.voice;

public final class RecognitionException extends Exception {
    public RecognitionException(final String message) {
        super(message);
    }
}
