package app.core

import kotlin.coroutines.CoroutineContext
import telemetry.ContextReceiver
import telemetry.ResolvedContext
import telemetry.TelemetryContext

/**
 * Uses ContextReceiver.DEFAULT when the context carries no TelemetryContext.
 */
fun CoroutineContext.fromContext(): ResolvedContext =
    (this[TelemetryContext]?.provider ?: ContextReceiver.DEFAULT)
