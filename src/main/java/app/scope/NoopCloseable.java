package app.scope;

/**
 * close does nothing, so calling it repeatedly or never has no effect.
 */
public final class NoopCloseable implements ScopeHandle {
    @Override
    public final void close() {
    }
}
