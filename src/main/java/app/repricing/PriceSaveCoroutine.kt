/*
 * A suspending wrapper that saves a label through PricingActions.saveLabel. It takes the session
 * id from the context and always passes true as the final argument.
 */
package app.repricing

import app.pricing.PricingStrings
import app.obveren.TsdOperationContext
import app.tsd.TsdSettings

internal suspend fun priceSave(
    repository: LabelPrintRouter,
    store: PricingStore,
    context: TsdOperationContext,
    codes: List<PriceEntry>,
    label: String,
    settings: TsdSettings,
    strings: PricingStrings,
) {
    PricingActions.saveLabel(
        repository,
        store,
        context.session.id,
        codes,
        label,
        settings,
        strings,
        true,
    )
}
