/*
 * Runs a reason sync, clears the loading flag and publishes a message paired with an error flag.
 * The flag is false only for Applied and true for every other outcome.
 */
package app.obveren

import androidx.compose.runtime.MutableState
import app.orders.Applied
import app.orders.Pending
import app.orders.Rejected
import app.warehouse.ModuleStrings
import app.tsd.store.ReasonInfo
import kotlinx.coroutines.CoroutineScope

internal class ProbeResultCollector(private val config: ModuleStrings, private val service: SessionState, private val input: ReasonInfo, private val loadingState: MutableState<Boolean>, private val messageState: MutableState<Pair<String, Boolean>>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A thrown exception becomes null and falls into the else branch, which shows the failure
        // text with reason "?".
        val outcome = runCatching { service.reasonSync(input) }.getOrNull()
        loadingState.value = false
        val message =
            when {
                outcome is Applied -> config.syncApplied to false

                outcome is Rejected -> {
                    // A Rejected outcome without a code reports "?".
                    val reason = outcome.code ?: "?"
                    ModuleStrings.format(config.syncFailed, "reason" to reason) to true
                }

                outcome is Pending -> config.syncPending to true

                else -> {
                    // Any other outcome is reported through its toString as the reason.
                    val reason = outcome?.toString() ?: "?"
                    ModuleStrings.format(config.syncFailed, "reason" to reason) to true
                }
            }
        messageState.value = message
    }
}
