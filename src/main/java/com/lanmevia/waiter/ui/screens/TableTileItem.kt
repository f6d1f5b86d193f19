/*
 * Renders the table at one grid index as a TableTile, resolving the currency from the location
 * list and passing the current time from state. The tap and dismiss callbacks are wrapped in
 * action objects bound to that table, so TableTile receives lambdas that take no arguments.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TableView
import app.orders2.Order
import app.orders2.OrdersState

@Composable
internal fun LazyGridItemScope.TableTileItem(
    index: Int,
    items: List<TableView>,
    orders: OrdersState,
    strings: Strings,
    reservationLine: (TableView) -> String?,
    now: State<Long>,
    onTapTable: (TableView) -> Unit,
    onDismissWaiter: (Order) -> Unit,
) {
    // The index must lie within items, or this throws.
    val table = items[index]
    // Falls back to GEL when the table's location is unknown or has no currency.
    val currency = orders.locations.firstOrNull { location -> location.id == table.locationId }?.currency ?: "GEL"
    TableTile(
        strings = strings,
        table = table,
        orders = orders,
        now = now.value,
        currency = currency,
        reservationText = reservationLine(table),
        onTap = TapTableAction(onTapTable, table),
        onDismissWaiter = DismissWaiterAction(table, onDismissWaiter),
    )
}
