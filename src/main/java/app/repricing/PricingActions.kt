package app.repricing

import androidx.compose.runtime.MutableState
import app.obveren.TsdOperationContext
import app.pricing.MessageBundle
import app.tsd.TsdSettings

/** The repricing store's label actions (its companion) under the name the price screens call them by. */
typealias PricingActions = RepricingStore

/** The labels kept for later under [key] without those of [productIds]: they are done. */
fun PricingState.markDone(key: String, productIds: Set<String>): PricingState =
    copy(later = later + (key to later[key].orEmpty().filter { it.productId !in productIds }))

/** Puts [codes] back into the labels kept for later under the operation's user. */
internal suspend fun restoreRotations(store: RepricingStore, context: TsdOperationContext, codes: List<PriceEntry>) {
    val key = context.session.id
    store.update { state ->
        val kept = state.later[key].orEmpty().filter { old -> codes.none { it.productId == old.productId } }
        state.copy(later = state.later + (key to kept + codes))
    }
}

/** Prints [codes] (unsent ones kept for later under the operation's user) and shows the result in [state]. */
internal suspend fun loadLabel(
    repository: LabelPrintRouter,
    store: RepricingStore,
    context: TsdOperationContext,
    codes: List<PriceEntry>,
    label: String,
    settings: TsdSettings,
    strings: MessageBundle,
    state: MutableState<Pair<String, Boolean>?>,
) {
    val text = RepricingStore.completeRepricing(repository, store, context.session.id, codes, label, settings, strings) ?: return
    state.value = text to (text == strings.noPrinter)
}
