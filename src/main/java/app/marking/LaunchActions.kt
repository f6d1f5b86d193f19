/*
 * Starts one coroutine in the given scope per call, using the id to pick which task runs against
 * the shared flag and session context.
 */
package app.marking

import app.obveren.SessionState
import app.sync3.SearchQueryCollector
import app.receiving.SubmitEntryTask
import app.receiving.DeleteEntryTask
import app.obveren.ForwardValueJob
import app.obveren.SaveStoredValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.W_2

internal class LaunchActions(private val scope: CoroutineScope, private val flag: W_2<String?>, private val ctx: SessionState, private val id: Int) : Function0<Unit> {
  override fun invoke() {
    // Ids 0 to 5 map to fixed tasks and any other id runs SaveStoredValue. Each call launches a
    // new job and returns at once, so quick repeat calls can run the same task concurrently.
    when (this.id) {
      // Tasks like this one read flag.value when they run, not when launched.
      0 -> scope.launch { ReadValueCoroutine(flag, ctx).invoke() }
      1 -> scope.launch { ValidateCoroutine(flag, ctx).invoke() }
      2 -> scope.launch { SearchQueryCollector(flag, ctx).invoke() }
      3 -> scope.launch { SubmitEntryTask(flag, ctx).invoke() }
      4 -> scope.launch { DeleteEntryTask(flag, ctx).invoke() }
      5 -> scope.launch { ForwardValueJob(flag, ctx).invoke() }
      else -> scope.launch { SaveStoredValue(flag, ctx).invoke() }
    }
  }
}
