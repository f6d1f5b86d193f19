package app.trace

import aws.smithy.kotlin.runtime.telemetry.trace.AbstractTraceSpan as Span
import aws.smithy.kotlin.runtime.telemetry.trace.SpanContext as SpanConfig
import aws.smithy.kotlin.runtime.telemetry.trace.SpanStatus

// Span that ignores status updates and holds the default config.
public class TraceSpan : Span() {
    public val spanConfig: SpanConfig = SpanConfig.Invalid

    /**
     * Discards the status; nothing is kept or forwarded.
     */
    public fun recordStatus(status: SpanStatus) {
    }

    override fun close() {
    }
}
