package orderlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.bill.Money
import app.orders.text.Strings2
import app.orders2.Order
import app.orders2.OrdersState

/**
 * The Orders tab: location chips, then the status chips (all, or one status of the location's orders) and the
 * "mine" chip (orders this waiter holds or that stand at its tables), over the orders they leave. A row opens its
 * order; a pending waiter call shows with a dismiss button. Errors and an empty list offer a refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun renderOrdersContent(
    os: Strings2,
    orders: OrdersState,
    onLocationFilter: (String?) -> Unit,
    onStatusFilter: (String?) -> Unit,
    onMineOnly: (Boolean) -> Unit,
    onOpenOrder: (String) -> Unit,
    onDismissWaiter: (String) -> Unit,
    onRefresh: () -> Unit,
) {
    val selected = orders.selectedLocationId
    val atLocation = orders.orders.filter { selected == null || it.locationId == selected }
    val shown = atLocation.filter { order ->
        (orders.statusFilter == null || order.status == orders.statusFilter) &&
            (!orders.mineOnly || (orders.waiterSub != null && order.waiterSub == orders.waiterSub) || order.tableCode in orders.selectedTableIds)
    }
    Column(Modifier.fillMaxSize()) {
        if (orders.locations.size > 1) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                contentPadding = PaddingValues(horizontal = 12.dp),
            ) {
                item {
                    FilterChip(selected = selected == null, onClick = { onLocationFilter(null) }, label = { Text(os.allLocations) })
                }
                items(orders.locations, key = { it.id }) { loc ->
                    FilterChip(selected = selected == loc.id, onClick = { onLocationFilter(loc.id) }, label = { Text(loc.displayName) })
                }
            }
        }
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            contentPadding = PaddingValues(horizontal = 12.dp),
        ) {
            item {
                FilterChip(selected = orders.mineOnly, onClick = { onMineOnly(!orders.mineOnly) }, label = { Text(os.mine) }, modifier = Modifier.testTag("orders-mine"))
            }
            item {
                FilterChip(selected = orders.statusFilter == null, onClick = { onStatusFilter(null) }, label = { Text(os.filterAll) }, modifier = Modifier.testTag("orders-status-all"))
            }
            items((atLocation.map { it.status } + listOfNotNull(orders.statusFilter)).distinct()) { status ->
                FilterChip(selected = orders.statusFilter == status, onClick = { onStatusFilter(status) }, label = { Text(status) }, modifier = Modifier.testTag("orders-status-$status"))
            }
        }
        val error = orders.errorMessage
        if (shown.isEmpty()) {
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(if (error != null) os.refreshFailed else os.noOrders)
                TextButton(onClick = onRefresh, modifier = Modifier.testTag("orders-refresh")) {
                    Text(if (error != null) os.retry else os.refresh)
                }
            }
            return@Column
        }
        LazyColumn(
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxSize().testTag("orders-list"),
        ) {
            items(shown, key = { it.id }) { order ->
                val currency = orders.locations.firstOrNull { it.id == order.locationId }?.currency ?: "GEL"
                OrderRow(os, order, currency, onOpenOrder, onDismissWaiter)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OrderRow(os: Strings2, order: Order, currency: String, onOpenOrder: (String) -> Unit, onDismissWaiter: (String) -> Unit) {
    Card(onClick = { onOpenOrder(order.id) }, modifier = Modifier.fillMaxWidth().testTag("order-row-" + order.id)) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("#${order.number}", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                Text(Money.formatMoney(currency, order.total), style = MaterialTheme.typography.bodyMedium)
            }
            Text(listOfNotNull(order.tableLabel, order.status, order.waiterName).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
            if (order.waiterCalled) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(os.waiterCalling, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                    TextButton(onClick = { onDismissWaiter(order.id) }) { Text(os.dismissWaiter) }
                }
            }
        }
    }
}
