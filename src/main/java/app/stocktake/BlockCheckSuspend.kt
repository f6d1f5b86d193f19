/*
 * Adds a counted amount for a product through addCount inside the observer's runGuarded with the
 * blocked holder, then spools the accepted or blocked message and emits the matching scan status.
 */
package app.stocktake

import app.core.runGuarded
import app.inventory.LabelSet
import app.scan.ScanStatus
import app.obveren.SessionState
import q0.W_2

internal suspend fun StocktakeRepository.blockCheckSuspend(
    record: StProduct,
    amount: Double,
    strings: LabelSet,
    observer: SessionState,
    valueMap: W_2<String>,
    blocked: W_2<Boolean>
) = observer.runGuarded(blocked) {
    val accepted = addCount(record.id, amount, valueMap.value)
    if (accepted) {
        spoolMsg(strings.acceptedMessage, false, blocked)
        observer.sideEffect(ScanStatus.OK)
    } else {
        spoolMsg(strings.blockedMessage, true, blocked)
        observer.sideEffect(ScanStatus.BLOCKED)
    }
}
