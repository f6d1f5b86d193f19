/*
 * A checked Exception carrying only a message, so callers must declare or catch it.
 */
package app.orders2;

public final class ProcessingException extends Exception {
    public ProcessingException(String msg) {
        super(msg);
    }
}
