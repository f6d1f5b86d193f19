/*
 * A push token source with an id, a validity check, and suspending fetch and refresh of its token.
 */
package app.push;

import kotlin.coroutines.Continuation;

public interface TokenProvider {
    Object fetchToken(Continuation continuation);

    String getId();

    Boolean isValid();

    Object refreshToken(Continuation continuation);
}
