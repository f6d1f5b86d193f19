/*
 * Adds one row per element of items to a LazyListScope, choosing the row layout from kind: 0 reads
 * each element as ExpiryLine, and any other value reads it as DiffLine. Each row is a padded
 * full-width Row with a weighted text column, a trailing status, and a Divider beneath it.
 */
package app.stock

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.SectionHeader
import app.i18n.StringTable
import app.lambdas.ColorPalette
import app.core.formatQuantity

/** Builds the lazy list of expiry lines (kind 0) or stocktake differences (otherwise). */
class LotListBuilder(
    private val items: List<*>,
    private val strings: StringTable,
    private val kind: Int,
) : (LazyListScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // The casts are unchecked, so elements that do not match kind only fail with
        // ClassCastException when a row reads them.
        if (kind == 0) {
            scope.items(items as List<ExpiryLine>) { line ->
                val t = MaterialTheme.typography
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(line.name, style = t.bodyLarge)
                        // The lot label and the quantity text are each null when their source
                        // field is null. listOfNotNull then drops them, so a line with neither
                        // field shows no second text line.
                        val lot = line.lotCode?.let { StringTable.format(strings.lot, "lot" to it) }
                        // The unit is appended with a leading space only when it is present.
                        val qty = line.qty?.let { formatQuantity(it.toDouble()) + (line.unit?.let { u -> " $u" } ?: "") }
                        val parts = listOfNotNull(lot, qty)
                        if (parts.isNotEmpty()) Text(parts.joinToString(" · "), style = t.bodySmall)
                    }
                    when {
                        // Negative daysLeft marks the line expired, zero marks it as expiring
                        // today, and positive values show the day count in a muted tone.
                        line.daysLeft < 0 -> SectionHeader(strings.expired, tone = ColorPalette.danger)
                        line.daysLeft == 0 -> SectionHeader(strings.expiresToday, tone = ColorPalette.warning)
                        else -> SectionHeader(StringTable.format(strings.daysLeft, "n" to line.daysLeft), tone = ColorPalette.muted)
                    }
                }
                Divider()
            }
        } else {
            // Rows are keyed by line.key, which lets Compose keep each row's identity across
            // reordering; Compose requires these keys to be unique within the list.
            scope.items(items as List<DiffLine>, key = { line -> line.key }) { line ->
                val t = MaterialTheme.typography
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(line.name, style = t.bodyLarge)
                        val fc = formatQuantity(line.counted)
                        val ex = formatQuantity(line.expected)
                        Text(StringTable.format(strings.factPlan, "fact" to fc, "plan" to ex), style = t.bodySmall)
                    }
                    // For example, counted 8 and expected 10 give -2, shown in the danger color
                    // without a plus sign. Counted 12 gives "+" followed by the formatted 2, shown
                    // in the warning color. A zero difference also uses the warning color, with no
                    // sign.
                    val delta = line.counted - line.expected
                    Text(
                        (if (delta > 0) "+" else "") + formatQuantity(delta),
                        color = if (delta < 0) ColorPalette.danger else ColorPalette.warning,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Divider()
            }
        }
    }
}
