/*
 * Draws one item of a lazy list for any of five list kinds, choosing the item by the kind number
 * given at construction. Each instance holds eight untyped values and casts them back to the types
 * its kind needs, so the values must be passed in the matching order. The two secondary
 * constructors fix that order for collected-row lists and order lists; other kinds use the primary
 * constructor directly. The suppression lets the file reach members that are otherwise not visible
 * and compile the unchecked casts without warnings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.scan2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.CalendarDate
import androidx.compose.material3.CalendarModelImpl
import androidx.compose.material3.CalendarMonth
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Month
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dispatch2.AppColors
import app.locale2.CashMachineState
import app.locale2.HallState
import app.pos.CdnMenuItem
import app.menu.MenuCart
import app.menu.showMenuItem
import app.orders.renderOrderCard
import app.orders2.Order
import app.orders2.OrdersState
import app.picking.InvoiceActions
import app.picking.PickLine
import app.picking.PickView
import app.picking.PickingState
import app.picking.ProductNameResolver
import app.picking.showPickLine
import app.signature.PickSignature
import app.strings.StringBundle
import app.warehouse.ModuleStrings
import java.time.Instant
import java.util.Locale

/**
 * Item content for several lazy lists. The [kind] selects which item is drawn;
 * what each captured value holds depends on it.
 *
 * @param kind which list is being drawn
 */
class CollectRowContent(
    private val items: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?,
    private val eighth: Any?,
    private val kind: Int,
) : @Composable LazyItemScope.(Int) -> Unit {

    /**
     * Builds a kind-0 instance; rowsState moves to the fourth slot and strings to the fifth,
     * matching where the kind-0 branch reads them back.
     */
    constructor(
        rows: List<CollectedRow>,
        selectedRow: MutableState<CollectedRow?>,
        assignOpen: MutableState<Boolean>,
        strings: StringBundle,
        rowsState: MutableState<List<CollectedRow>>,
        holder: ComposeHolder,
        signature: PickSignature,
        moduleStrings: ModuleStrings,
    ) : this(rows, selectedRow, assignOpen, rowsState, strings, holder, signature, moduleStrings, 0)

    /**
     * Builds a kind-3 instance; now is stored third and state fourth, while onOpen and onPrint
     * take the seventh and eighth slots read by the kind-3 branch.
     */
    constructor(
        orders: List<Order>,
        hall: HallState,
        state: OrdersState,
        onEdit: ((Order) -> Unit)?,
        onDelete: ((Order) -> Unit)?,
        now: MutableState<Long>,
        onOpen: (Order) -> Unit,
        onPrint: (Order) -> Unit,
    ) : this(orders, hall, now, state, onEdit, onDelete, onOpen, onPrint, 3)

    /**
     * Renders the item for the given variant.
     *
     * @param index item index
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Kinds 0 to 3 are collected rows, calendar months, pick lines and order cards; any other
        // value draws a menu item. A value that does not match its kind throws ClassCastException
        // at its cast.
        when (kind) {
            0 -> {
                // The index must lie inside the captured list, or the lookup throws.
                val row = (items as List<CollectedRow>)[index]
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)
                        .testTag("tsd-collect-row-${row.barcode}"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Clicking a row stores it as the selected row and then raises the assign
                    // flag, so whatever reacts to the flag already sees the row.
                    val selectedRow = second as MutableState<CollectedRow?>
                    val assignOpen = third as MutableState<Boolean>
                    // Only rows without a matched product can be opened.
                    Column(
                        Modifier.weight(1f).clickable(
                            enabled = row.productId == null,
                            onClick = remember(row, selectedRow) {
                                {
                                    selectedRow.value = row
                                    assignOpen.value = true
                                }
                            },
                        ),
                    ) {
                        // A row with no name shows its barcode as the title.
                        Text(row.name ?: row.barcode, style = MaterialTheme.typography.bodyLarge)
                        val strings = fifth as StringBundle
                        // Unmatched rows add the not-found text after the barcode in the warning
                        // colour; matched rows show only the barcode at 60% opacity.
                        Text(
                            if (row.productId == null) "${row.barcode} \u00b7 ${strings.notFound}" else row.barcode,
                            color = if (row.productId == null) {
                                AppColors.Warning
                            } else {
                                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                            },
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    val rowsState = fourth as MutableState<List<CollectedRow>>
                    val holder = sixth as ComposeHolder
                    val signature = seventh as PickSignature
                    val strings = fifth as StringBundle
                    // Decrease and increase both go through holder.adjustQuantity with a step of
                    // one, passing the list state and signature it needs to update the rows.
                    IconButton(onClick = { holder.adjustQuantity(row, -1.0, rowsState, signature) }) {
                        Icon(Icons.Default.Remove, contentDescription = strings.decrease)
                    }
                    // Whole quantities print with no decimals, so 3.0 gives "3". Other values are
                    // formatted to three decimals with Locale.ROOT, so the separator is always a
                    // dot, and then trailing zeros and a bare dot are trimmed. For example, 1.5
                    // gives "1.500" and then "1.5", and 2.0004 gives "2.000" and then "2".
                    val quantity = row.quantity
                    Text(
                        if (quantity % 1.0 == 0.0) {
                            quantity.toLong().toString()
                        } else {
                            String.format(Locale.ROOT, "%.3f", quantity).trimEnd('0').trimEnd('.')
                        },
                        Modifier.testTag("tsd-collect-qty-${row.barcode}"),
                        fontWeight = FontWeight.Bold,
                    )
                    // The increase label comes from moduleStrings, while the decrease and delete
                    // labels come from strings.
                    val moduleStrings = eighth as ModuleStrings
                    IconButton(onClick = { holder.adjustQuantity(row, 1.0, rowsState, signature) }) {
                        Icon(Icons.Default.Add, contentDescription = moduleStrings.increase)
                    }
                    IconButton(onClick = { holder.removeRow(row, rowsState, signature) }) {
                        Icon(Icons.Default.Delete, contentDescription = strings.delete)
                    }
                }
                // A divider follows every collected row, the last one included.
                Divider()
            }
            1 -> {
                val calendarModel = items as CalendarModelImpl
                val firstMonth = second as CalendarMonth
                // Index 0 reuses the first month as is. A later index takes the first month's
                // start date in the UTC zone and adds that many months, so a first month of
                // January with index 13 gives February of the next year.
                val month = if (index > 0) {
                    calendarModel.getMonth(
                        Instant.ofEpochMilli(firstMonth.startUtcTimeMillis)
                            .atZone(CalendarModelImpl.utcTimeZoneId)
                            .toLocalDate()
                            .plusMonths(index.toLong()),
                    )
                } else {
                    firstMonth
                }
                // fillParentMaxWidth exists only inside a LazyItemScope, so the scope is entered
                // explicitly to make each month as wide as the list's viewport.
                Box(with(scope) { Modifier.fillParentMaxWidth() }) {
                    // The remaining slots are passed to Month positionally: the Long callback, the
                    // captured date converted to UTC millis, a nullable Long, and then the
                    // formatter, selectable dates and colours.
                    Month(
                        month,
                        third as (Long) -> Unit,
                        (fourth as CalendarDate).utcTimeMillis,
                        fifth as Long?,
                        sixth as DatePickerFormatter,
                        seventh as SelectableDates,
                        eighth as DatePickerColors,
                    )
                }
            }
            2 -> {
                val line = (items as List<PickLine>)[index]
                // The label comes from the captured function, so it can be computed per line.
                val label = (fifth as (PickLine) -> String)(line)
                // The line is marked selected only when its id equals the captured line's id; with
                // no captured line, the comparison is made against null.
                val selected = line.id == (seventh as PickLine?)
                    ?.id
                showPickLine(
                    second as PickView,
                    third as InvoiceActions,
                    fourth as PickingState,
                    line,
                    label,
                    sixth as ProductNameResolver,
                    selected,
                    eighth as (PickLine) -> Unit,
                )
                // A divider follows every pick line.
                Divider()
            }
            3 -> {
                val order = (items as List<Order>)[index]
                // The clock is read from state during composition, so each change to it redraws
                // the visible cards with the new time.
                val now = (third as MutableState<out Number>).value.toLong()
                val state = fourth as OrdersState
                val selected = state.selectedIds.contains(order.id)
                val expanded = state.expandedIds.contains(order.id)
                val shopName = state.shops.firstOrNull { it.id == order.shopId }?.name
                // The currency falls back to "GEL" when no shop matches the order's shopId or that
                // shop has no currency.
                val currency = state.shops.firstOrNull { it.id == order.shopId }?.currency ?: "GEL"
                val onOpen = seventh as (Order) -> Unit
                val onPrint = eighth as (Order) -> Unit
                // The edit and delete callbacks are optional; when absent they stay null, so the
                // card gets no handler for them.
                val onEdit = fifth as ((Order) -> Unit)?
                val onDelete = sixth as ((Order) -> Unit)?
                renderOrderCard(
                    second as HallState, order, now, selected, expanded, shopName, currency,
                    state.details.map,
                    { onOpen(order) },
                    { onPrint(order) },
                    if (onEdit != null) { { onEdit(order) } } else null,
                    if (onDelete != null) { { onDelete(order) } } else null,
                )
            }
            else -> {
                // Each item of a kind above 3 is a menu item, and its quantity is looked up by id
                // in the captured map, defaulting to 0.0 when absent.
                val item = (items as List<CdnMenuItem>)[index]
                val quantity = (second as Map<String, Double>)[item.id] ?: 0.0
                // A plain item has no modifier groups, sizes or addons. Clicking a plain item
                // selects it directly, while any other item opens the options instead.
                val plain = item.modifierGroups.isEmpty() && item.sizes.isEmpty() && item.addons.isEmpty()
                val cart = fourth as MenuCart
                // The cart supplies the currency and is passed on to the remove callback.
                val currency = cart.currency()
                val onSelect = seventh as (CdnMenuItem) -> Unit
                val openOptions = sixth as () -> Unit
                val onRemove = eighth as (MenuCart, CdnMenuItem) -> Unit
                val onDetails = fifth as ((CdnMenuItem) -> Unit)?
                showMenuItem(
                    third as CashMachineState, item, currency, quantity,
                    { if (plain) onSelect(item) else openOptions() },
                    if (plain && quantity > 0.0) { { onRemove(cart, item) } } else null,
                    if (onDetails != null) { { onDetails(item) } } else null,
                )
            }
        }
    }
}
