/*
 * A coroutine context key that also exposes one shared closeable scope that does nothing.
 */
package app.scope;

import kotlin.coroutines.CoroutineContext;

public final class NoopHandleFactory implements CoroutineContext.Key {
    public static final NoopCloseable CLOSEABLE = new NoopCloseable();
}
