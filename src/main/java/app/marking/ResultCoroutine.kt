/*
 * Sends a reason sync request, turns the outcome into a message and flag pair written to loading,
 * then clears error.
 */
package app.marking

import app.camera.MarkingScreens.describeStatus
import app.obveren.SessionState
import app.orders.SubmitResult as SyncOutcome
import app.orders.Applied
import app.orders.Pending
import app.orders.Rejected
import app.warehouse.ModuleStrings
import app.tsd.store.ReasonInfo as SyncRequest
import q0.W_2

internal class ResultCoroutine(
  private val session: MarkingSync,
  private val request: SyncRequest,
  private val strings: ModuleStrings,
  private val ctx: SessionState,
  private val loading: W_2<Pair<String, Boolean>?>,
  private val error: W_2<Boolean>
) {
  suspend operator fun invoke() {
    // A failed request is treated like an unknown outcome
    val out: SyncOutcome? = runCatching { ctx.reasonSync(request) }.getOrNull()
    // The Boolean is true for Rejected, Pending and unknown outcomes; for Applied it comes from
    // describeStatus, or is false in the fallback. A null Rejected code shows as "?".
    loading.value = when (out) {
      is Applied -> describeStatus(session, request.id) ?: (strings.syncApplied to false)
      is Rejected -> ModuleStrings.format(strings.syncFailed, Pair("reason", out.code ?: "?")) to true
      is Pending -> strings.syncPending to true
      else -> ModuleStrings.format(strings.syncFailed, Pair("reason", out?.toString() ?: "?")) to true
    }
    // Reset after loading is written, whatever the outcome.
    error.value = false
  }
}
