package app.core

import aws.smithy.kotlin.runtime.telemetry.GlobalTelemetryProvider
import aws.smithy.kotlin.runtime.telemetry.TelemetryProvider

/** Returns the shared context; the receiver itself is not read. */
public fun TelemetryProvider.Companion.defaultInstance(): TelemetryProvider =
    GlobalTelemetryProvider.instance
