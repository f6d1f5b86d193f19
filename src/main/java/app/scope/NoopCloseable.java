package app.scope;

/**
 * A telemetry scope whose close method does nothing at all.
 */
public final class NoopCloseable implements aws.smithy.kotlin.runtime.telemetry.context.Scope {
    @Override
    public final void close() {
    }
}
