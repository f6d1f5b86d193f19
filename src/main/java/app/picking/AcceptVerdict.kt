/*
 * Verdict that accepts a scan and carries its scan feedback.
 */
package app.picking

import app.scan.ScanStatus

data class AcceptVerdict(
    val feedback: ScanStatus,
) : Feature {
    override fun toString(): String = "Accept(feedback=$feedback)"
}
