/*
 * A single suspending action, run with the caller's continuation.
 */
package app.continuation;

public interface Step {
    Object step(kotlin.coroutines.Continuation continuation);
}
