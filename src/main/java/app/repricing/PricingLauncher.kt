/*
 * A no-argument callable that launches one coroutine on each invoke to run a label operation and
 * report into a shared message state. Variants 0 and 1 count repriced items and write the outcome
 * themselves. Other variants delegate to loadLabel and pass it the state.
 */
package app.repricing

import androidx.compose.runtime.MutableState
import app.pricing.PricingStrings
import app.obveren.TsdOperationContext
import app.tsd.TsdSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PricingLauncher(
    private val variant: Int,
    private val scope: CoroutineScope,
    private val repository: LabelPrintRouter,
    private val store: PricingStore,
    private val context: TsdOperationContext,
    private val codes: List<PriceEntry>,
    private val label: String,
    private val settings: TsdSettings,
    private val strings: PricingStrings,
    private val state: MutableState<Pair<String, Boolean>?>,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0, 1 -> scope.launch {
                // A non-null result is stored as a (text, false) pair. A null result sets the
                // state to null, which clears any earlier message.
                state.value = PricingActions.countRepricedItems(
                    repository,
                    store,
                    context.session.id,
                    codes,
                    label,
                    settings,
                    strings,
                )?.let { it to false }
            }
            else -> scope.launch {
                // Here the message state is handed to loadLabel rather than assigned in this
                // class.
                loadLabel(
                    repository = repository,
                    store = store,
                    context = context,
                    codes = codes,
                    label = label,
                    settings = settings,
                    strings = strings,
                    state = state,
                )
            }
        }
    }
}
