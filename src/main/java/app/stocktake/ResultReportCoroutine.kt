package app.stocktake

import app.core.toStatusLabel
import app.inventory.LabelSet
import app.tsd.Ok

/**
 * Runs [request] and reports any result other than [Ok] as a formatted message.
 */
private suspend fun reportResult(
    repository: StocktakeRepository,
    request: InboxEvent,
    onResult: (Pair<String, Boolean>) -> Unit,
    strings: LabelSet,
) {
    val result = repository.takeTask(request)
    // An Ok result reports nothing; any other result sends its status label with true.
    if (result !is Ok) {
        onResult(
            LabelSet.format(strings.reportFailed, "reason" to result.toStatusLabel()) to true,
        )
    }
}
