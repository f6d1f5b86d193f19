/*
 * While the scope is active, sends a ping over the client's socket every 30 seconds, skipping the
 * send when the socket is null.
 */
package app.orders2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun PingLoop(scope: CoroutineScope, connection: TerminalSocketClient) {
    while (scope.isActive) {
        delay(30_000L)
        connection.socket?.send("""{"type":"ping"}""")
    }
}
