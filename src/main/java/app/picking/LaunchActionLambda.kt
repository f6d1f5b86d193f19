/*
 * When invoked, launches a new coroutine in scope that runs one line-action job chosen by
 * caseIndex and hands the job's result to callback.
 */
package app.picking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchActionLambda(
    val scope: CoroutineScope,
    val callback: (Any?) -> Unit,
    val store: InvoiceActions,
    val request: PickLine,
    val caseIndex: Int,
) : () -> kotlin.Unit {
    override fun invoke() {
        // 0 accepts short, 1 accepts and 2 rejects the substitute, and any other value cancels the
        // line.
        when (caseIndex) {
            0 -> scope.launch { acceptShortJob(callback, store, request) }
            1 -> scope.launch { acceptSubstituteJob(callback, store, request) }
            2 -> scope.launch { rejectSubstituteJob(callback, store, request) }
            else -> scope.launch { cancelLineJob(callback, store, request) }
        }
    }
}
