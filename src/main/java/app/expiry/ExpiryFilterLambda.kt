/*
 * Holds three unrelated one-argument lambdas that read two captured values and a timestamp:
 * variant 0 filters lots, variant 1 stamps a cell-session record with lines and a start snapshot,
 * and variant 2 adds a scanned product to a collect state.
 */
package app.expiry

import app.tsd.MoveType
import app.tsd.ScannedProduct
import app.tsd.ui.CellsView
import app.tsd.ui.CellSessionMeta
import app.tsd.ui.CellLine
import app.scan2.CollectState
import barcode.gs1.ScanClass
import app.core.LotExpiry
import java.time.ZoneId

/** Three unrelated one-argument lambdas sharing one class; [variant] selects the body. */
class ExpiryFilterLambda(
    val first: Any?,
    val second: Any?,
    val time: Long,
    val variant: Int,
) : (Any?) -> Any? {

    /**
     * Stores the zone in second and the current time in time, the slots variant 0 reads them back
     * from.
     */
    constructor(kind: MoveType, now: Long, zone: ZoneId) : this(
        kind,
        zone,
        now,
        0,
    )
    override fun invoke(p1: Any?): Any? {
        when (variant) {
        0 -> {
            val lot = p1 as SnapLot
            // Write-offs keep every lot; other kinds keep only lots not yet expired at the
            // captured time.
            return (first as MoveType) == MoveType.WRITEOFF || !LotExpiry.isExpired(
                lot,
                time,
                second as ZoneId
            )
        }
        1 -> {
            val coords = p1 as CellSessionMeta
            val tokenCell = (second as CellsView).toSerializable()
            @Suppress("UNCHECKED_CAST")
            val outputStream = first as List<CellLine>
            val clock = time
            // The same timestamp is used for both startAtMs and updatedAtMs.
            return coords.copy(lines = outputStream, startStock = tokenCell, startAtMs = clock, updatedAtMs = clock)
        }
        else -> {
            val rawCode = p1 as CollectState
            val accept = first as ScannedProduct
            val actionCell = second as ScanClass
            val rawCell = accept.product.barcodes.firstOrNull { barcode ->
                barcode == actionCell.code
            } ?: actionCell.code
            val tokenCell = rawCell
            // A missing quantity counts as one unit, and the captured time is passed as the
            // entry's last argument.
            val effectiveQtyCell = accept.qty ?: 1.0
            val cell = accept.product
            val startStockCell = time
            return rawCode.addEntry(tokenCell, effectiveQtyCell, cell.id, cell.name, cell.unit, startStockCell)
        }
        }
    }
}
