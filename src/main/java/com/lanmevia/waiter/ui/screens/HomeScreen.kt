/*
 * Builds the waiter's home screen in Compose. The screen keeps one piece of state, the selected
 * tab. Staff, orders, tables and connection state all arrive as parameters, and every user action
 * leaves through a callback. Each tab body is wrapped in PullRefreshBox. A pull there calls that
 * tab's refresh callback, then keeps the spinner visible until the passed busy flag goes false or
 * 10 seconds pass. The Tables tab refreshes through onReloadTables, which defaults to onRefresh,
 * so both tabs share one reload path unless the caller splits them.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import badges.WriterTrustBadge
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TableView
import com.lanmevia.waiter.ui.TablesUi
import com.lanmevia.waiter.ui.WaiterHomeTab
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.orders2.ConnectionState
import app.orders2.OrdersState
import app.orders2.ResolvedEmployee as Staff
import orderlist.renderOrdersContent
import status.StatusIndicators
import app.auth2.TrustVerdict

/**
 * The waiter home screen: a top bar with the status indicators and actions, a
 * two-tab bottom bar (Tables by default, Orders), a "New order" FAB, and the
 * active tab's content wrapped in a pull-to-refresh region.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScreen(
    s: Strings,
    staff: Staff?,
    orders: OrdersState,
    tables: TablesUi,
    wsState: ConnectionState,
    onRefresh: () -> Unit,
    onOpenSettings: () -> Unit,
    onLocationFilter: (String?) -> Unit,
    onStatusFilter: (String?) -> Unit,
    onMineOnly: (Boolean) -> Unit,
    onTablesMineOnly: (Boolean) -> Unit,
    onOpenOrder: (String) -> Unit,
    onDismissWaiter: (String) -> Unit,
    onTapTable: (TableView) -> Unit,
    onNewOrder: () -> Unit,
    onReloadTables: () -> Unit = onRefresh,
    reservationLine: (TableView) -> String? = { null },
    onTablesShown: () -> Unit = {},
    onScanTable: () -> Unit,
    canHallAdmin: Boolean = false,
    onOpenHallPanel: () -> Unit = {},
    hallPanelLabel: String = "Hall panel",
    attentionBar: @Composable () -> Unit = {},
    writerTrust: TrustVerdict? = null,
    shiftAction: @Composable () -> Unit = {},
    shiftBar: @Composable () -> Unit = {},
) {
    // rememberSaveable keeps the chosen tab across activity recreation, so a rotated screen does
    // not jump back to Tables.
    var tab by rememberSaveable { mutableStateOf(WaiterHomeTab.TABLES) }
    // Keyed on tab, the effect runs on first composition and again on every tab change. Because
    // Tables is the default, onTablesShown fires on first display and again each time the user
    // comes back from Orders. Switching to Orders runs the effect but calls nothing.
    LaunchedEffect(tab) {
        if (tab == WaiterHomeTab.TABLES) onTablesShown()
    }
    // The Orders-view strings, rebuilt only when [s] changes.
    val os = remember(s) { ordersStrings(s) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // The first title line is the fixed text "Example" joined to the localized
                        // mode name with a middle dot.
                        Text(
                            "Example · ${s.modeWaiter}",
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // The staff name line is shown only when staff is non-null. Without it,
                        // the title holds just the mode line and the trust badge.
                        staff?.let {
                            Text(
                                it.name,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        WriterTrustBadge(writerTrust, os)
                    }
                },
                actions = {
                    StatusIndicators(orders, wsState, os)
                    // The hall panel is offered only when there is something to show in it.
                    if (orders.locations.isNotEmpty()) {
                        IconButton(
                            onClick = onOpenHallPanel,
                            modifier = Modifier.testTag("home-open-hall-panel"),
                        ) { Icon(Icons.Filled.Map, contentDescription = hallPanelLabel) }
                    }
                    IconButton(
                        onClick = onScanTable,
                        modifier = Modifier.testTag("home-scan-table"),
                    ) { Icon(Icons.Filled.QrCodeScanner, contentDescription = s.scanTable) }
                    IconButton(
                        onClick = onRefresh,
                    ) { Icon(Icons.Filled.Refresh, contentDescription = s.refresh) }
                    shiftAction()
                    IconButton(
                        onClick = onOpenSettings,
                    ) { Icon(Icons.Filled.Settings, contentDescription = s.settings) }
                },
            )
        },
        bottomBar = {
            NavigationBar {
                // Bar items appear in the enum's declaration order. Both when expressions below
                // list every entry without an else, so a new tab value will not compile until it
                // gets a label and an icon.
                WaiterHomeTab.entries.forEach { item ->
                    val label = when (item) {
                        WaiterHomeTab.TABLES -> s.tabTables
                        WaiterHomeTab.ORDERS -> s.tabOrders
                    }
                    // Tapping an item only writes tab. That recomposes the body and, for Tables,
                    // re-triggers the effect above.
                    NavigationBarItem(
                        selected = tab == item,
                        onClick = { tab = item },
                        modifier = Modifier.testTag(item.testId),
                        icon = {
                            Icon(
                                when (item) {
                                    WaiterHomeTab.TABLES -> Icons.Filled.GridView
                                    WaiterHomeTab.ORDERS -> Icons.AutoMirrored.Filled.ReceiptLong
                                },
                                contentDescription = label,
                            )
                        },
                        label = { Text(label) },
                    )
                }
            }
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(s.newOrder) },
                icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                onClick = onNewOrder,
                modifier = Modifier.testTag("fab-new-order"),
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // The attention bar and shift bar stack above the tab body at their own heights. The
            // body's weight(1f) gives it whatever height remains.
            attentionBar()
            shiftBar()
            when (tab) {
            // The Tables spinner watches two flags joined by OR. If orders finish refreshing while
            // tables are still loading, busy stays true and the indicator keeps spinning. Each
            // branch is its own composition group, so switching tabs drops the other box's pull
            // state and any wait still running.
            WaiterHomeTab.TABLES -> PullRefreshBox(
                busy = orders.refreshing || tables.loading,
                onRefresh = onReloadTables,
                tag = "tables-pull-refresh",
                modifier = Modifier.weight(1f),
            ) {
                TablesContent(
                    s = s,
                    orders = orders,
                    tables = tables,
                    onMineOnlyChange = onTablesMineOnly,
                    onLocationFilter = onLocationFilter,
                    onTapTable = onTapTable,
                    onDismissWaiter = onDismissWaiter,
                    onReloadTables = onReloadTables,
                    reservationLine = reservationLine,
                )
            }
            // The Orders tab watches only orders.refreshing and reloads through onRefresh.
            WaiterHomeTab.ORDERS -> PullRefreshBox(
                busy = orders.refreshing,
                onRefresh = onRefresh,
                tag = "orders-pull-refresh",
                modifier = Modifier.weight(1f),
            ) {
                // The Orders body gets the prebuilt os strings, not s, so it does not rebuild them
                // on every recomposition.
                renderOrdersContent(
                    os = os,
                    orders = orders,
                    onLocationFilter = onLocationFilter,
                    onStatusFilter = onStatusFilter,
                    onMineOnly = onMineOnly,
                    onOpenOrder = onOpenOrder,
                    onDismissWaiter = onDismissWaiter,
                    onRefresh = onRefresh,
                )
            }
        }
        }
    }
}

/**
 * Pull-to-refresh around a tab body ([content]). A pull calls [onRefresh]; after a
 * short pause the indicator waits for [busy] to turn false again (at most 10 s)
 * and is then cleared.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PullRefreshBox(
    modifier: Modifier,
    busy: Boolean,
    onRefresh: () -> Unit,
    tag: String,
    content: @Composable () -> Unit,
) {
    // The pull state is remembered per PullRefreshBox instance. Each tab's box therefore starts
    // with a fresh, idle state.
    val state = rememberPullToRefreshState()
    // Read inside the effect, so a change of `busy` does not restart it.
    val currentBusy by rememberUpdatedState(busy)
    // Once a pull passes the threshold, isRefreshing turns true and this branch enters
    // composition, starting the effect exactly once. endRefresh sets the flag false, the branch
    // leaves composition and the effect is disposed. The next pull then launches a new one.
    if (state.isRefreshing) {
        LaunchedEffect(Unit) {
            onRefresh()
            // The pause gives the caller time to set busy to true. Without it, the wait below
            // could see the old false value at once and end the spinner immediately, before any
            // reload had started.
            delay(600)
            // If busy never turns false within 10 000 ms, withTimeoutOrNull returns null and
            // execution still reaches endRefresh. The spinner cannot get stuck.
            withTimeoutOrNull(10_000) {
                // snapshotFlow emits the current busy value first, then each later change. first
                // completes on the first false. If busy is already false after the pause, it
                // completes immediately.
                snapshotFlow { currentBusy }.first { !it }
            }
            state.endRefresh()
        }
    }
    // nestedScroll routes the content's scroll events into the pull state. That is how an
    // overscroll at the top of a list becomes a pull gesture.
    Box(modifier.fillMaxSize().nestedScroll(state.nestedScrollConnection).testTag(tag)) {
        content()
        // The container is composed after the content, so it draws on top of it, centred along the
        // top edge.
        PullToRefreshContainer(
            state = state,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}
