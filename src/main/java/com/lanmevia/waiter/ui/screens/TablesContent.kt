package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bill.Money
import app.camera.FormatUtils
import app.orders2.OrdersState
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TableView
import com.lanmevia.waiter.ui.TablesUi
import com.lanmevia.waiter.ui.tableGuests
import kotlinx.coroutines.delay

/** Colour of a pending waiter call: the call icon, its reason and the "going" label. */
internal val CALL_RED: Long = Color(0xFFD32F2F).value.toLong()

/**
 * The Tables tab: location chips and the "mine" filter above a grid of table tiles. A tile's
 * waiting time is read from a clock that ticks every 30 s.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TablesContent(
    s: Strings,
    orders: OrdersState,
    tables: TablesUi,
    onMineOnlyChange: (Boolean) -> Unit,
    onLocationFilter: (String?) -> Unit,
    onTapTable: (TableView) -> Unit,
    onDismissWaiter: (String) -> Unit,
    onReloadTables: () -> Unit = TablesContentNoop,
    reservationLine: (TableView) -> String? = TablesContentTileKey,
) {
    val now = produceState(System.currentTimeMillis()) {
        while (true) {
            delay(30_000)
            value = System.currentTimeMillis()
        }
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Chips are offered only when there is more than one location to choose from.
            Box(Modifier.weight(1f)) {
                if (orders.locations.size > 1) LazyLocationChips(s, orders, onLocationFilter)
            }
            FilterChip(
                selected = tables.mineOnly,
                onClick = { onMineOnlyChange(!tables.mineOnly) },
                label = { Text(s.mine) },
                modifier = Modifier.testTag("tables-mine-only"),
            )
        }
        val items = tables.visibleTables
        val error = tables.error
        if (error != null && items.isEmpty()) {
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(error, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = onReloadTables, modifier = Modifier.testTag("tables-retry")) { Text(s.retry) }
            }
            return@Column
        }
        LazyVerticalGrid(
            columns = GridCells.Adaptive(156.dp),
            contentPadding = PaddingValues(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxSize().testTag("tables-grid"),
        ) {
            items(items.size, key = { TableKeySelector(items[it]) }) { index ->
                TableTileItem(index, items, orders, s, reservationLine, now, onTapTable) { order -> onDismissWaiter(order.id) }
            }
        }
    }
}

/** One chip per location after an "All" chip; the selected location's chip is checked. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LazyLocationChips(s: Strings, orders: OrdersState, onLocationFilter: (String?) -> Unit) {
    val items = orders.locations
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        item {
            FilterChip(
                selected = orders.selectedLocationId == null,
                onClick = LazyLocationChipsAllFilter(onLocationFilter),
                label = { Text(s.allLocations) },
            )
        }
        items(items.size, key = { items[it].id }) { index ->
            val loc = items[index]
            FilterChip(
                selected = orders.selectedLocationId == loc.id,
                onClick = LazyLocationChipFilter(onLocationFilter, loc),
                label = { Text(loc.displayName) },
            )
        }
    }
}

/**
 * One table: its name, the orders' total and guests, ready items, the next reservation, and a
 * pending waiter call with its "going" button. A tap opens, chooses or starts an order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TableTile(
    strings: Strings,
    table: TableView,
    orders: OrdersState,
    now: Long,
    currency: String,
    reservationText: String?,
    onTap: () -> Unit,
    onDismissWaiter: () -> Unit,
) {
    val call = table.callOrder
    Card(
        onClick = onTap,
        modifier = Modifier.fillMaxWidth().testTag("table-tile-" + table.codeId),
        colors = if (table.occupied) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        else CardDefaults.cardColors(),
    ) {
        Column(Modifier.padding(10.dp)) {
            Text(table.name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            if (table.occupied) {
                val guests = tableGuests(table.orders)
                Text(
                    Money.formatMoney(currency, table.totalAmount) + (guests?.let { " · $it" } ?: ""),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (table.readyCount > 0) {
                Text("${strings.stateReady}: ${table.readyCount}", style = MaterialTheme.typography.bodySmall)
            }
            reservationText?.let { Text(it, style = MaterialTheme.typography.labelSmall) }
            if (call != null) {
                val info = orders.waiterCalls[call.id]
                val os = remember(strings) { ordersStrings(strings) }
                TableTileContent(onDismissWaiter, table, info, os, strings, FormatUtils.parseTimestamp(call, info), now)
                    .invoke(currentComposer, 0)
            }
        }
    }
}
