/*
 * A single suspendable call that yields a result object; ResultFactory implements it for in-memory
 * payloads.
 */
package app.fetch;

import kotlin.coroutines.Continuation;

public interface ResultProvider {
    Object produce(Continuation continuation);
}
