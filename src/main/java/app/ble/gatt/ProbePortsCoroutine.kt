package app.ble.gatt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/** Probe a whole /24: all 254 hosts concurrently, bounded by the [probe] semaphore. */
suspend fun CoroutineScope.probePorts(
    probe: Semaphore, host: String, port: Int, timeoutMs: Int,
): List<FoundPrinter> =
    (1..254).map { i -> async { probeTcp(probe, host, i, port, timeoutMs) } }
        .awaitAll().filterNotNull()
