/*
 * Wraps a delegate source and records failures so a caller can inspect them after the fact.
 */
package app.cache;

import okio.Source;

public final class ErrorTrackingSource extends okio.ForwardingSource {
    public Exception lastError;

    @Override // ForwardingSource, Source
    public final long read(okio.Buffer sink, long byteCount) throws java.io.IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // Each failure overwrites the previous one, and the same exception is rethrown
            // unchanged.
            this.lastError = e;
            throw e;
        }
    }

    public ErrorTrackingSource(Source delegate) {
        super(delegate);
    }
}
