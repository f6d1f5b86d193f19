package app.confirm

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/** How long a change applied ahead of the server is checked against it. */
object ConfirmationTracker {
    /** Offsets from the start of each check: at once, after 3 s and after 8 s. */
    val retryDelays: List<Long> = listOf(0L, 3_000L, 8_000L)

    /** The server shows [target]: confirmed; it still shows [pending]: pending; anything else: superseded. */
    fun statusFor(pending: String?, target: String?, actual: String?): ConfirmStatus = when (actual) {
        target -> ConfirmStatus.CONFIRMED
        pending -> ConfirmStatus.PENDING
        else -> ConfirmStatus.SUPERSEDED
    }

    /**
     * Runs [check] at each offset of [delays] until it answers confirmed or superseded; a change still
     * pending (or never read) after the last check was reverted by the server.
     */
    suspend fun pollConfirmation(delays: List<Long>, check: suspend () -> ConfirmStatus): ConfirmResult {
        val start = System.currentTimeMillis()
        for (offset in delays) {
            delay(offset - (System.currentTimeMillis() - start))
            val status = try {
                check()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                ConfirmStatus.PENDING
            }
            when (status) {
                ConfirmStatus.CONFIRMED -> return ConfirmResult.Confirmed
                ConfirmStatus.SUPERSEDED -> return ConfirmResult.SUPERSEDED
                ConfirmStatus.PENDING -> Unit
            }
        }
        return ConfirmResult.Reverted
    }
}
