package app.picking

import app.scan.ObveRen

/**
 * msg is nullable, so an outcome may carry feedback alone.
 */
data class PickScanOutcome(
    val feedback: ObveRen,
    val msg: ExpectedTimestamp?,
)
