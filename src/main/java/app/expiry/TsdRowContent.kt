/*
 * Renders one row of a lazy list from its index, picking one of three layouts by the integer kind
 * and casting the untyped state, labels and source fields to the types that layout needs. Kind 0
 * shows an expiry lot with a checkbox that adds or removes the lot id in a shared MutableState
 * set. Kind 1 shows a stocktake cell with its counted and, when interactive, expected quantity.
 * Any other kind shows a category filter chip that reports clicks through a callback held in
 * labels. Field values must match the kind, since a mismatched `as` cast throws when the row
 * composes.
 */
package app.expiry

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.batches.BatchesStrings
import app.core.SectionHeader
import app.camera.cellLabel
import app.core.LocaleSupport.formatIsoDate as formatDate
import app.cells.CellDirectory
import app.i18n2.MessageBundle
import app.lambdas.ColorPalette
import app.pos.CdnCategory
import app.pos.PosLabels
import app.stocktake.StocktakeState
import app.tsd.ui.formatQty as formatDouble
import app.obveren.SessionState
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

/**
 * Item content for lazy lists: given an item's list index, renders that row's content.
 * [kind] 0 renders an expiry row, 1 a cell count row, anything else a category chip.
 */
class TsdRowContent<T : Any>(
    val kind: Int,
    val items: List<T>,
    val interactive: Boolean,
    val state: Any?,
    val labels: Any?,
    val source: Any?,
) {
    /**
     * Declared as a LazyItemScope extension so it can serve as item content, with index choosing
     * the element of items to cast and render.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        when (kind) {
            0 -> {
                val row = items[index] as ExpiryRow
                @Suppress("UNCHECKED_CAST")
                val selectedSet = state as MutableState<Set<String>>
                val rowLabels = labels as BatchesStrings
                val settings = source as SessionState

                // Only active lots can be selected, and only while selection is enabled
                val canCheck = interactive && row.known && row.lot.state == "active"
                // Keyed on row, so the lambda is rebuilt only when the row changes. It reads
                // selectedSet.value when called, so each toggle works against the current
                // selection rather than the one seen at composition.
                val onToggle = remember(row) {
                    {
                        val lotId = row.lot.id
                        // Builds a new set by minus or plus instead of mutating, so assigning it
                        // to the MutableState triggers recomposition. Tapping an already selected
                        // lot removes its id.
                        selectedSet.value = if (lotId in selectedSet.value) selectedSet.value - lotId else selectedSet.value + lotId
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = canCheck) { onToggle() }
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                        .testTag("tsd-expiry-row-${row.lot.id}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val lot = row.lot
                    // Also requires canCheck, so an id still left in the set for a lot that is no
                    // longer active shows unchecked.
                    val isChecked = lot.id in selectedSet.value && canCheck
                    Checkbox(
                        checked = isChecked,
                        onCheckedChange = { onToggle() },
                        modifier = Modifier.testTag("tsd-expiry-check-${lot.id}"),
                        enabled = canCheck,
                    )
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = row.productName,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // A lot without a code falls back to the label's noLotNumber text.
                        val lotName = lot.lotCode ?: rowLabels.noLotNumber
                        // A missing last day shows a dash.
                        val date = row.lastDay?.let { formatDate(it, settings.locale) } ?: "—"
                        val lotLine = BatchesStrings.fillPlaceholders(
                            rowLabels.lotLine,
                            "lot" to lotName,
                            "date" to date,
                        )
                        // Whole quantities print without decimals, others with up to three
                        val qtyText = lot.qty?.let { q ->
                            val value = q.toDouble()
                            // Whole values below 1e9 print as integers, for example 12.0 gives
                            // "12". Others are formatted to three decimals and stripped: 2.5 gives
                            // "2.500", then "2.5", and 0.0004 gives "0.000", then "0.", then "0".
                            val number = if (value == floor(value) && value < 1e9) {
                                value.toLong().toString()
                            } else {
                                String.format(Locale.ROOT, "%.3f", value).trimEnd('0').trimEnd('.')
                            }
                            // Appends the unit after a space when present, for example "2.5 kg".
                            number + (lot.unit?.let { u -> " $u" } ?: "")
                        }
                        // listOfNotNull drops the quantity when the lot has none, so the line is
                        // only the lot text. Otherwise the two parts are joined with a middle dot.
                        Text(
                            text = listOfNotNull(lotLine, qtyText).joinToString(" · "),
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Row(
                            modifier = Modifier.padding(top = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // For EXPIRED, a negative daysLeft is negated for the expiredAgo text,
                            // so -3 gives n = 3. An EXPIRED row with daysLeft of zero or more
                            // shows the plain expired label. Every urgency other than EXPIRED and
                            // TODAY shows the days-left count in the info colour.
                            when (row.urgency) {
                                Urgency.EXPIRED -> SectionHeader(
                                    if (row.daysLeft < 0) {
                                        BatchesStrings.fillPlaceholders(rowLabels.expiredAgo, "n" to -row.daysLeft)
                                    } else {
                                        rowLabels.expired
                                    },
                                    ColorPalette.Danger,
                                )
                                Urgency.TODAY -> SectionHeader(rowLabels.today, ColorPalette.Warning)
                                else -> SectionHeader(BatchesStrings.fillPlaceholders(rowLabels.daysLeft, "n" to row.daysLeft), ColorPalette.Info)
                            }
                            // The on-hold badge is added next to the urgency badge, not in place
                            // of it.
                            if (lot.state == "on_hold") {
                                SectionHeader(rowLabels.onHold, ColorPalette.Warning)
                            }
                        }
                    }
                }
            }
            1 -> {
                val code = items[index] as String
                val stateRow = state as StocktakeState
                val stringBundle = labels as MessageBundle
                val cells = source as CellDirectory

                // A null count means the cell has not been counted yet. A code missing from
                // expected is treated as 0.0.
                val counted = stateRow.counted[code]
                val expected = stateRow.expected[code] ?: 0.0
                // Interactive rows show counted against expected. Otherwise only the count is
                // shown, as 0 when missing.
                val text = if (interactive) {
                    MessageBundle.format(
                        stringBundle.countedOfExpected,
                        "counted" to formatDouble(counted ?: 0.0),
                        "expected" to formatDouble(expected),
                    )
                } else {
                    formatDouble(counted ?: 0.0)
                }
                // Matching counts are highlighted as success, mismatches as warning
                val color = if (interactive && (counted != null || stateRow.status.closed)) {
                    if (abs((counted ?: 0.0) - expected) <= 1e-9) ColorPalette.Success else ColorPalette.Warning
                } else {
                    MaterialTheme.colorScheme.onSurface
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .testTag("tsd-cells-count-item-$code"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label takes up the remaining width through weight, so the count text on
                    // the right keeps its size.
                    Text(
                        cellLabel(cells, code),
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Text(text = text, color = color, fontWeight = FontWeight.SemiBold)
                }
            }
            else -> {
                val category = items[index] as CdnCategory
                // The chip is marked selected when this value equals the category id.
                val selectedId = state as String?
                @Suppress("UNCHECKED_CAST")
                val onSelect = labels as (String, String) -> Unit
                val posLabels = source as PosLabels
                FilterChip(
                    selected = selectedId == category.id,
                    onClick = { onSelect(category.id, category.name) },
                    label = { Text(posLabels.categoryTitle(category)) },
                    modifier = Modifier.testTag("pos-cat-${category.id}"),
                )
            }
        }
    }
}
