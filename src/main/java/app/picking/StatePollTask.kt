/*
 * Periodically refreshes the open pick until its status becomes final. It does nothing unless a
 * list is open and polling is enabled.
 */
package app.picking

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class StatePollTask(
    private val timeoutMillis: Long,
    private val viewModel: InvoiceActions,
    private val stateFlow: MutableState<*>,
    private val enabledFlow: MutableState<*>,
) {
    suspend fun run() {
        if ((stateFlow.value as PickingState).open == null || !(enabledFlow.value as Boolean)) {
            return
        }
        // A zero or negative delay would loop without pausing, so such values end the task
        // immediately.
        if (timeoutMillis <= 0) {
            return
        }

        while (true) {
            // The first refresh happens only after one full wait, for example after 5000 ms when
            // timeoutMillis is 5000.
            delay(timeoutMillis)
            // Polling stops once the loaded list reaches a final status.
            val shouldContinue =
                viewModel.state.value.open
                    ?.status
                    ?.final
                    ?.not()
                    ?: true
            // A missing open list or status counts as not final, so polling continues.
            if (!shouldContinue) {
                break
            }
            viewModel.refreshPick()
        }
    }
}
