package app.repricing

import androidx.compose.runtime.MutableState
import app.journal.sync.checkTyped
import app.journal.sync.setPrice
import app.pricing.PricingStrings
import app.obveren.TsdOperationContext
import kotlinx.coroutines.CoroutineScope

/**
 * Invokable action that forwards the same pricing states, store and context to one of two sync
 * calls, chosen by the variant.
 */
internal class PricingActionRef(
    private val variant: Int,
    private val scope: CoroutineScope,
    private val priceState: MutableState<CellPrintOutcome?>,
    private val strings: PricingStrings,
    private val labelState: MutableState<String>,
    private val pricingState: MutableState<PricingResult?>,
    private val context: TsdOperationContext,
    private val store: PricingStore,
    private val checkState: MutableState<PriceCheckResult?>,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            // Variants 0 and 1 both run checkTyped; any other value, including negatives, falls
            // through to setPrice.
            0, 1 -> checkTyped(
                scope,
                store,
                priceState,
                labelState,
                pricingState,
                checkState,
                strings,
                context,
            )
            else -> setPrice(
                scope,
                store,
                priceState,
                labelState,
                pricingState,
                checkState,
                strings,
                context,
            )
        }
    }
}
