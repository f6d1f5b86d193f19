package app.trace

// Span that ignores status updates and holds the default config.
public class TraceSpan : Span {
    public val spanConfig: SpanConfig = SpanConfig.Default

    /**
     * Discards the status; nothing is kept or forwarded.
     */
    public fun recordStatus(status: SpanStatus) {
    }

    override fun close() {
    }
}
