package app.core

import kotlin.coroutines.CoroutineContext
import aws.smithy.kotlin.runtime.telemetry.TelemetryProvider
import aws.smithy.kotlin.runtime.telemetry.TelemetryProviderContext

/**
 * Uses the global provider when the context carries no TelemetryProviderContext.
 */
fun CoroutineContext.fromContext(): TelemetryProvider =
    (this[TelemetryProviderContext]?.provider ?: TelemetryProvider.defaultInstance())
