/*
 * Holds the process-wide current gate, starting at Gate.DEFAULT; volatile makes writes visible to
 * every thread.
 */
package app.quavilio;

public abstract class DefaultGate {
    public static volatile Gate activeGate = Gate.DEFAULT;
}
