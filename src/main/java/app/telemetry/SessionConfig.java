/*
 * Fixed session tuning values plus mutable state: a deque store and the last send time.
 */
package app.telemetry;

import kotlin.collections.ArrayDeque;

public final class SessionConfig {
    public final float threshold = 2.7F;
    public final long intervalMs = 1200L;
    public final int maxRetries = 3;
    public final long timeoutMs = 5000L;
    public final long windowMs = 120L;
    public final ArrayDeque store = new ArrayDeque();
    /**
     * Starts at -2^62, so any time below 2^62 ms minus it stays within long range.
     */
    public long lastSentMs = -4611686018427387904L;
}
