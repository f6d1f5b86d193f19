/*
 * An IllegalArgumentException subtype that adds nothing beyond its message.
 */
package app.orders2;

public final class ArgumentFailure extends IllegalArgumentException {
    public ArgumentFailure(String s) {
        super(s);
    }
}
