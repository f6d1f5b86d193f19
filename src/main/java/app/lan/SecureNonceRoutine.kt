/*
 * Runs the ring session's discover with the socket and the sync session's random.
 */
package app.lan

internal class SecureNonceRoutine(
    private val owner: RingSession,
    private val requestCode: LanSocket,
    private val visitor: SyncSession,
) {
    suspend fun run(): Any? = owner.discover(requestCode, visitor.random)
}
