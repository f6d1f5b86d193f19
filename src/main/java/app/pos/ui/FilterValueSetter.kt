/*
 * A no-argument callback that writes one fixed value into a shared MutableState. The selector
 * picks the value: false, a payment string, null, a Day, a CountCategory or a ReportSection.
 */
package app.pos.ui

import androidx.compose.runtime.MutableState
import app.stock.CountCategory
import app.stock.Day
import app.stock.ReportSection

class FilterValueSetter(
    val state: MutableState<Any?>,
    val selector: Int,
) : () -> Unit {
    override fun invoke() {
        // Selectors 0 and 1 both write false. Any selector below 0 or above 13 falls to the else
        // branch and writes ReportSection.REPORTS.
        when (selector) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = "cash"
            3 -> state.value = "card"
            4 -> state.value = "online"
            5 -> state.value = null
            6 -> state.value = Day.TODAY
            7 -> state.value = Day.YESTERDAY
            8 -> state.value = CountCategory.STOCK
            9 -> state.value = CountCategory.UNCOUNTED
            10 -> state.value = CountCategory.DIFF
            11 -> state.value = CountCategory.EXPIRY
            12 -> state.value = ReportSection.TASKS
            13 -> state.value = ReportSection.JOURNAL
            else -> state.value = ReportSection.REPORTS
        }
    }
}
