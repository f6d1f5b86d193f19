package app.obveren

import androidx.compose.runtime.MutableState
import app.orders.SyncOutcome
import app.warehouse.ModuleStrings
import app.tsd.store.ReasonInfo
import kotlinx.coroutines.CoroutineScope

internal class ProbeResultCollector(private val config: ModuleStrings, private val service: FeedbackController, private val input: ReasonInfo, private val loadingState: MutableState<Boolean>, private val messageState: MutableState<Pair<String, Boolean>>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any thrown exception becomes null and falls to the else branch, reported as a failure
        // with reason "?".
        val outcome = runCatching { service.executeProbe(input) }.getOrNull()
        // Cleared before building the message, so loading ends on every outcome.
        loadingState.value = false
        // The Boolean is false only for Applied; Pending is flagged like a failure.
        val message =
            when {
                outcome is SyncOutcome.Applied -> config.saved to false

                outcome is SyncOutcome.Rejected -> {
                    val reason = outcome.code
                    ModuleStrings.format(config.failed, "reason" to reason) to true
                }

                outcome is SyncOutcome.Pending -> config.pending to true

                else -> {
                    val reason = outcome?.toString() ?: "?"
                    ModuleStrings.format(config.failed, "reason" to reason) to true
                }
            }
        messageState.value = message
    }
}
