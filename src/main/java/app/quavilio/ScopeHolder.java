package app.quavilio;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds a value created lazily by HttpClientFactory.INSTANCE on first access, then reused.
 */
public abstract class ScopeHolder {
    public static final Lazy lazyClient$delegate = LazyKt.lazy(HttpClientFactory.INSTANCE);
}
