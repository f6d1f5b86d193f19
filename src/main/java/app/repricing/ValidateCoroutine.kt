/*
 * A suspending function that forwards its arguments unchanged and in the same order to runSyncJob.
 * The caller's two label-settings states, two prepared-request holders and flag state are all
 * handed to that job together.
 */
package app.repricing

import androidx.compose.runtime.MutableState
import app.journal.sync.runSyncJob
import app.pricing.PricingStrings
import app.obveren.TsdOperationContext
import app.tsd.CellStatus

internal suspend fun validate(
    repository: CellStatus,
    context: TsdOperationContext,
    strings: PricingStrings,
    codes: List<PriceEntry>,
    stateA: MutableState<PurchaseLabelSettings>,
    stateB: MutableState<PurchaseLabelSettings>,
    firstHolder: MutableState<PreparedRequest<*>>,
    secondHolder: MutableState<PreparedRequest<*>>,
    flagState: MutableState<Boolean>,
) {
    runSyncJob(
        repository,
        context,
        strings,
        codes,
        stateA,
        stateB,
        firstHolder,
        secondHolder,
        flagState,
    )
}
