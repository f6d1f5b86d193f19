/*
 * Wraps a delegate source and records failures so a caller can inspect them after the fact.
 */
package app.cache;

import Eb.L_2;

public final class ErrorTrackingSource extends Eb.r_2 {
    public Exception lastError;

    @Override // Eb.r_2, Eb.L_2
    public final long K(Eb.i_2 sink, long byteCount) {
        try {
            return super.K(sink, byteCount);
        } catch (Exception e) {
            // Each failure overwrites the previous one, and the same exception is rethrown
            // unchanged.
            this.lastError = e;
            throw e;
        }
    }

    public ErrorTrackingSource(L_2 delegate) {
        super(delegate);
    }
}
