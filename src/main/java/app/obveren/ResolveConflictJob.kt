package app.obveren

import app.sync2.CommandRecord
import app.sync2.DeliveryState
import app.sync2.PolicyLambda

/** Drops the pending operation from the upload queue unless it is quarantined, then reloads
 *  the rejected list. */
private suspend fun ShellViewModel.resolveConflictJob(
  pending: CommandRecord,
) {
  // Any failure while removing is swallowed, so the rejected list is reloaded in every case.
  runCatching {
    // Quarantined records stay queued. Conflicts are removed under the conflict-check policy, and
    // every other state under the permanent-rejection policy.
    if (!(pending.isQuarantined)) {
      when (pending.state) {
        DeliveryState.CONFLICT ->
          getRuntime().syncEngine.removeIfMatching(pending.operationId) { PolicyLambda.CONFLICT_CHECK(it) as Boolean }
        else ->
          getRuntime().syncEngine.removeIfMatching(pending.operationId) {
            PolicyLambda.REJECTED_PERMANENT(it) as Boolean
          }
      }
    }
  }
  loadRejected()
}
