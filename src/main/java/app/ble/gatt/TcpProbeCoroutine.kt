/*
 * Tries one TCP connect to host plus index at the port, holding a semaphore permit throughout so
 * callers can bound concurrency. It returns a TCP FoundPrinter only when the connect succeeds.
 */
package app.ble.gatt

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.sync.Semaphore

/** Probe one TCP address; `$host$index:$port` is the emitted printer's name-and-address. */
suspend fun probeTcp(probe: Semaphore, host: String, index: Int, port: Int, timeoutMs: Int): FoundPrinter? {
    probe.acquire()
    try {
        val address = "$host$index"
        val reachable = runCatching {
            Socket().use { it.connect(InetSocketAddress(address, port), timeoutMs) }
        }.isSuccess
        return if (reachable) FoundPrinter(address, ConnectionType.TCP, "$address:$port", false) else null
    } finally {
        // The permit is released even when the connect fails or the coroutine is cancelled.
        probe.release()
    }
}
