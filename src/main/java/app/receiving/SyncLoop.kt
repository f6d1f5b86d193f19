/*
 * Polls restoreSession on a fixed six-second interval for as long as running is on and a session
 * id is pending.
 */
package app.receiving

import app.core.restoreSession
import app.obveren.SessionState
import kotlinx.coroutines.delay

/** Каждые 6 с повторяет restoreSession, пока флаг включён и есть ожидающая сессия. */
class SyncLoop(
    private val runningState: MutableState2<Boolean>,
    private val pendingState: MutableState2<String?>,
    private val syncer: InvoiceRecognitionApi,
    private val resultState: MutableState2<ReceivingSessionInfo?>,
    private val services: SessionState,
) {
    suspend fun run() {
        // Both conditions are checked again before each pass, so clearing either one stops the
        // loop. If either is already off at the start, nothing runs.
        while (runningState.value && pendingState.value != null) {
            restoreSession(
                syncer,
                pendingState,
                resultState,
                services,
            )
            // The wait comes after each call, so the first restore runs at once. Cancelling the
            // coroutine during the wait also ends the loop.
            delay(6_000)
        }
    }
}
