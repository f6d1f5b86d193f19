/*
 * Builds the message saying the client clock is skewed from the server and that a correction is
 * being applied. The two times and the skew are captured at construction, and the text is
 * formatted only when invoke runs.
 */
package app.aws;

import aws.smithy.kotlin.runtime.time.Instant;

public final class ClockSkewLogger implements kotlin.jvm.functions.Function0 {
    public final Instant $clientTime;
    public final long $skewMillis;
    public final Instant $serverTime;

    public ClockSkewLogger(Instant clientTime, long skewMillis, Instant serverTime) {
        this.$clientTime = clientTime;
        this.$skewMillis = skewMillis;
        this.$serverTime = serverTime;
    }

    @Override
    public final Object invoke() {
        // The skew goes through Ua.a_2.n before it is placed between the client and server times.
        return "client clock (" + this.$clientTime + ") is skewed " + Ua.a_2.n(this.$skewMillis) + " from the server (" + this.$serverTime + "), applying correction";
    }
}
