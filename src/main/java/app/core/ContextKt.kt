package app.core

import telemetry.ContextReceiver
import telemetry.ContextRegistry
import telemetry.ResolvedContext

/** Returns the shared context; the receiver itself is not read. */
public fun ContextReceiver.defaultInstance(): ResolvedContext =
    ContextRegistry.shared.value as ResolvedContext
