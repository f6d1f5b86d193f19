/*
 * Carries a span in a coroutine context under the companion Key, so
 * coroutineContext[TraceSpanContextElement] returns it to code running in that context.
 */
package app.trace

import aws.smithy.kotlin.runtime.telemetry.trace.TraceSpan as Span

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

public data class TraceSpanContextElement(
    public val traceSpan: Span,
) : AbstractCoroutineContextElement(Key) {
    public companion object Key : CoroutineContext.Key<TraceSpanContextElement>

    override fun toString(): String = "TraceSpanContextElement($traceSpan)"
}
