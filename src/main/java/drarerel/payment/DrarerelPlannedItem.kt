/*
 * Pairs a fiscal item line with an optional subject tag; toString prints both fields.
 */
package drarerel.payment

import app.orders2.FiscalItemLine

internal data class DrarerelPlannedItem(val line: FiscalItemLine, val subjectTag: Int?) {
    override fun toString(): String {
        return "DrarerelPlannedItem(line=$line, subjectTag=$subjectTag)"
    }
}
