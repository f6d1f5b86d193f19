/*
 * Each id first sets resetFlag to false and then launches a closing task: 0 finishes the session,
 * 1 closes the entry, anything else clears the pending request.
 */
package app.marking

import app.obveren.SessionState
import app.obveren.ClearPendingRequest
import app.receiving.CloseEntryTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.W_2

internal class LaunchCloseActions(private val scope: CoroutineScope, private val resetFlag: W_2<Boolean>, private val ctx: SessionState, private val flag: W_2<String?>, private val id: Int) : Function0<Unit> {
  override fun invoke() {
    when (this.id) {
      0 -> {
        // Set synchronously before launching, so the state changes even if the task later fails.
        this.resetFlag.value = false
        scope.launch { FinishCoroutine(flag, ctx).invoke() }
      }
      1 -> {
        this.resetFlag.value = false
        scope.launch { CloseEntryTask(flag, ctx).invoke() }
      }
      else -> {
        resetFlag.value = false
        scope.launch { ClearPendingRequest(flag, ctx).invoke() }
      }
    }
  }
}
