package app.sync2

import adapters.FlowToReactive
import adapters.KotlinFlowWrapper
import adapters.PublisherToFlow
import adapters.ReactiveStreamWrapper
import flows.FlowSink
import flows.FlowSource
import streams.StreamSink
import streams.StreamSource

// Unwraps an existing adapter instead of wrapping it a second time.
fun FlowSink.toReactiveStream(): StreamSink = when (this) {
    is ReactiveStreamWrapper -> delegate
    else -> PublisherToFlow(this)
}

/**
 * A KotlinFlowWrapper yields its delegate rather than being wrapped again; other sources get
 * FlowToReactive.
 */
fun StreamSource.toKotlinFlow(): FlowSource = when (this) {
    is KotlinFlowWrapper -> delegate
    else -> FlowToReactive(this)
}
