/*
 * Renders one entry of a lazy list in one of several layouts chosen by an integer variant: cell
 * suggestion rows, receiving progress rows, and category chips for a point-of-sale rail or
 * breadcrumb. The secondary constructors pack each caller's typed list, callback, labels and
 * selection flag into shared untyped fields. invoke casts them back according to the variant, so
 * each constructor and its branch must agree on which field holds what. The selected flag means
 * something different per layout: it locks picking, expands receiving detail, or suppresses chip
 * highlighting.
 */
package app.tsd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.formatQuantity
import app.i18n2.MessageBundle
import app.lambdas.ColorPalette
import app.pos.CdnCategory
import app.receiving.ProgressRow
import app.receiving.ResultState
import app.receiving2.MessageBundle as ReceivingStrings
import app.testtags.prefixedTestTag
import ui.StatusBadge

/**
 * Serves as lazy-list item content: the list calls it with the item scope, the index, the composer
 * and the change flags for each visible entry.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ListItemRenderer(
    private val items: List<*>,
    private val callback: Any?,
    private val selected: Boolean,
    private val labels: Any?,
    private val variant: Int
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Cell suggestions: the pick callback goes into callback and the message bundle into labels.
     */
    constructor(
        items: ArrayList<CellSuggestion>,
        selected: Boolean,
        onPick: (CellSuggestion) -> Unit,
        labels: MessageBundle
    ) : this(items, onPick, selected, labels, CELL_SUGGESTIONS)

    /**
     * Category rail: the selection callback goes into callback and the selected id into labels,
     * the reverse of how the breadcrumb branch reads those two fields.
     */
    constructor(
        items: List<CdnCategory>,
        selectedId: String,
        selected: Boolean,
        onSelect: (String) -> Unit
    ) : this(items, onSelect, selected, selectedId, POS_CATEGORY_RAIL)

    /**
     * Receiving rows: callback holds the strings and labels the product names by id.
     */
    constructor(
        rows: List<ProgressRow>,
        strings: ReceivingStrings,
        selected: Boolean,
        names: Map<String, String>
    ) : this(rows, strings, selected, names, RECEIVING_ROWS)

    /**
     * Builds the row for the given index as a composable lambda and runs it with the caller's
     * composer and change flags; an index outside items throws when the branch reads it.
     */
    override operator fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = { when (variant) {
            CELL_SUGGESTIONS -> {
                val suggestion = items[index] as CellSuggestion
                var rowModifier: Modifier = Modifier.fillMaxWidth()
                // Suggestions can only be picked when the list is not locked.
                if (!selected) {
                    val onPick = callback as (CellSuggestion) -> Unit
                    rowModifier = rowModifier.clickable { onPick(suggestion) }
                }
                Row(
                    modifier = prefixedTestTag(
                        "tsd-cells-suggest-",
                        suggestion.code,
                        rowModifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(suggestion.code, modifier = Modifier.width(120.dp), fontWeight = FontWeight.Medium)
                    // The subtitle depends on the cell kind: a cell holding product shows the
                    // open-cell label with the quantity here substituted for qty, and an empty
                    // cell shows the plain empty label.
                    val table = labels as MessageBundle
                    val subtitle = when (suggestion.kind) {
                        ProductStatus.HAS_PRODUCT ->
                            MessageBundle.format(table.openCellLabel, "qty" to formatQuantity(suggestion.here))
                        ProductStatus.EMPTY -> table.emptyCellLabel
                    }
                    // Over capacity appends the warning label after a dot separator and also
                    // switches the subtitle to the warning colour.
                    val warning = if (suggestion.overCapacity) " · ${table.overCapacityLabel}" else ""
                    Text(
                        subtitle + warning,
                        modifier = Modifier.weight(1f),
                        color = if (suggestion.overCapacity) ColorPalette.Warning
                        else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            RECEIVING_ROWS -> {
                val row = items[index] as ProgressRow
                val strings = callback as ReceivingStrings
                val quantity = row.fact
                val plan = row.plan
                // Status text and colour are chosen together; only SHORT and OVER carry a number,
                // the gap between counted and planned quantity, with a missing plan taken as zero.
                val (statusText, statusColor) = when (row.status) {
                    // A shortfall is shown as a positive amount: plan 10 and counted 7 give -(7 -
                    // 10) = 3.
                    ResultState.SHORT -> ReceivingStrings.format(
                        strings.statusShort,
                        "q" to formatQuantity(-(quantity - (plan ?: 0.0)))
                    ) to ColorPalette.Warning
                    // Excess is counted minus plan: plan 10 and counted 12 give 2; with no plan,
                    // the whole counted amount, such as 4, is shown.
                    ResultState.OVER -> ReceivingStrings.format(
                        strings.statusOver,
                        "q" to formatQuantity(quantity - (plan ?: 0.0))
                    ) to ColorPalette.Warning
                    ResultState.EXTRA -> strings.statusUnexpected to ColorPalette.Danger
                    ResultState.WAITING -> strings.statusPending to Color.Gray
                    ResultState.UNKNOWN -> strings.statusUnknown to ColorPalette.Danger
                    ResultState.MATCH -> strings.statusMatched to ColorPalette.Success
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .testTag("tsd-receiving-row-" + row.productId),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        val names = labels as Map<String, String>
                        // The title falls back from the looked-up product name to the product id,
                        // then the unknown code, then the row key.
                        Text(
                            names[row.productId] ?: row.productId ?: row.unknownCode ?: row.key,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        // Unknown rows get the badge even when selected is false.
                        if (selected || row.status == ResultState.UNKNOWN) {
                            StatusBadge(
                                statusText,
                                statusColor,
                                Modifier
                                    .padding(top = 2.dp)
                                    .testTag("tsd-receiving-status-" + row.status.name.lowercase())
                            )
                        }
                    }
                    // The counted-of-total text needs both the selected flag and a plan; otherwise
                    // only the counted quantity is formatted.
                    val quantityText = if (selected && plan != null) {
                        ReceivingStrings.format(
                            strings.countedOfTotal,
                            "q" to formatQuantity(quantity),
                            "total" to formatQuantity(plan)
                        )
                    } else {
                        formatQuantity(quantity)
                    }
                    Text(quantityText, fontWeight = FontWeight.Medium)
                }
            }

            // The breadcrumb reads the selected id from callback and a two-argument handler from
            // labels, and it passes both the category id and name on click.
            POS_BREADCRUMB -> {
                val category = items[index] as CdnCategory
                val selectedId = callback as String
                val onSelect = labels as (String, String) -> Unit
                // A chip is highlighted only when its id matches the selected id and the selected
                // flag is false; with the flag set, no chip shows as selected.
                FilterChip(
                    selected = selectedId == category.id && !selected,
                    onClick = { onSelect(category.id, category.name) },
                    label = { Text(category.name) },
                    modifier = Modifier.testTag("pos-category-crumb-" + category.id)
                )
            }

            else -> {
                // Any other variant, including the rail, reads the selected id from labels and a
                // one-argument handler from callback.
                val category = items[index] as CdnCategory
                val selectedId = labels as String
                val onSelect = callback as (String) -> Unit
                FilterChip(
                    selected = selectedId == category.id && !selected,
                    onClick = { onSelect(category.id) },
                    label = { Text(category.name) },
                    modifier = Modifier.testTag("pos-category-crumb-" + category.id)
                )
            }
        } }
        (row as ComposableLambda).invoke(composer, changed)
    }

    /**
     * Variant codes stored in variant; each secondary constructor fixes one of them.
     */
    private companion object {
        private const val CELL_SUGGESTIONS = 0
        private const val RECEIVING_ROWS = 1
        private const val POS_BREADCRUMB = 2
        private const val POS_CATEGORY_RAIL = 3
    }
}
