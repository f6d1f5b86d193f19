/*
 * Records a count event through the repository inside runGuarded with the error holder, then
 * stores the product as selected and emits an OK scan status.
 */
package app.stocktake

import app.core.runGuarded
import app.scan.ScanStatus
import app.obveren.SessionState
import q0.W_2

internal suspend fun StocktakeRepository.syncStockJob(
    record: StProduct,
    amount: Double,
    observer: SessionState,
    primary: W_2<String>,
    selectedRecord: W_2<StProduct?>,
    errorMsg: W_2<Throwable?>
) = observer.runGuarded(errorMsg) {
    recordEvent(record.id, amount, primary.value)
    selectedRecord.value = record
    observer.sideEffect(ScanStatus.OK)
}
