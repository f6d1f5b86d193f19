/*
 * Pairs a scan feedback status with an OrderStep that may be null.
 */
package app.picking

import app.scan.ScanStatus

data class PickScanOutcome(
    val feedback: ScanStatus,
    val msg: OrderStep?,
)
