package app.ble.gatt

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * Probe a whole /24: all 254 hosts concurrently, at most [mode] at a time,
 * recording every host that accepted a TCP connect.
 */
suspend fun probeHost(mode: Int, host: String, port: Int, timeoutMs: Int): List<FoundPrinter> =
    coroutineScope {
        // mode is the permit count and must be positive. coroutineScope waits for all 254 probes.
        probePorts(Semaphore(mode), host, port, timeoutMs)
    }
