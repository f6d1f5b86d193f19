/*
 * Waits delayMs, then reconnects only if the client is still running.
 */
package app.orders2

import kotlinx.coroutines.delay

suspend fun reconnectDelayJob(
    delayMs: Long,
    client: TerminalSocketClient,
) {
    delay(delayMs)
    if (client.running) client.connect()
}
