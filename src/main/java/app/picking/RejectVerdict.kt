/*
 * Verdict that rejects a scan code, carrying its feedback.
 */
package app.picking

import app.scan.ScanStatus

data class RejectVerdict(
    val code: String,
    val feedback: ScanStatus,
) : Feature {
    override fun toString(): String = "Reject(code=$code, feedback=$feedback)"
}
