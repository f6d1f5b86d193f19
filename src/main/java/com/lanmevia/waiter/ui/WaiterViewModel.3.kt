package com.lanmevia.waiter.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanmevia.waiter.attention.AttentionKind
import com.lanmevia.waiter.attention.AttentionScope
import com.lanmevia.waiter.attention.AttentionText
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.voice.AnnouncementController
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.orders2.CallKind
import orders.EmployeeInfo
import app.orders2.ItemEvent
import app.orders2.LocationInfo
import app.orders2.MenuItemDto
import app.orders2.Order
import orders.OrderAlert
import app.orders2.OrderFile
import app.orders2.OrderRepository
import orders.StaffInfo
import app.pos.StaffRepository
import app.pos.CdnMenu
import app.pos.CdnMenuItem
import app.pos.OrderCheckoutViewModel
import app.pos.TableCode
import app.pos.TableWaitersFile
import pos.TablesRepository
import session.SessionStore

/**
 * Waiter screen state: the signed-in staff member, table assignments, ready items and incoming order alerts.
 */
class WaiterViewModel : ViewModel() {

    private var codesLoaded = false
    private val sessions: SessionStore
    internal val ordersCtl: OrderRepository
    private val tablesRepo: TablesRepository
    private val staffRepo: StaffRepository
    internal val posCtl: OrderCheckoutViewModel
    private val _staff = MutableStateFlow<StaffInfo?>(null)

    // Voice announcements for new orders, waiter calls and ready items.
    private val announcements: AnnouncementController = AnnouncementController(viewModelScope)
    private val _unseenNewOrders = MutableStateFlow<Set<String>>(emptySet())

    // Ready items awaiting pickup, keyed by "orderId:lineId".
    private val readyItems = LinkedHashMap<String, ReadyRef>()
    internal lateinit var codeCache: List<TableCode>
    private lateinit var tableWaiters: TableWaitersFile
    private val s: Strings

    /**
     * A non-empty session table list wins over the single QR code, and a blank code counts as
     * absent. With neither, the `tables` filter becomes null.
     */
    private fun applyQrPreset() {
        val value = sessions.state.value
        val tables = value?.tables?.takeIf { it.isNotEmpty() }
            ?: value?.qrCode?.takeIf { it.isNotBlank() }?.let { listOf(it) }
        ordersCtl.ordersState.value = ordersCtl.ordersState.value.copy(tables = tables)
    }

    /** Codes of the tables that have a waiter assigned (non-blank sub). */
    private fun assignedTableCodes(): Set<String> =
        tableWaiters.assignments.filterValues { !it.sub.isNullOrBlank() }.keys

    /** Clears the voice-announcement state for one closed order. */
    private fun clearOrderAnnouncements(orderId: String) {
        // The trailing colon keeps closing order "12" from clearing ready items of order "123".
        readyItems.keys.removeAll { it.startsWith("$orderId:") }
        announcements.onOrderClosed(orderId)
    }

    /**
     * Resolves a menu item name: the item's own name, then the catalog name, then the generic
     * `orderItems` label.
     */
    internal fun displayName(item: MenuItemDto, itemNames: Map<String, String>): String =
        item.name ?: itemNames[item.itemId] ?: s.orderItems

    /**
     * Any failure while fetching, including a thrown exception, yields null rather than
     * propagating.
     */
    private suspend fun fetchDetails(order: Order): OrderFile? = runCatching {
        ordersCtl.ordersApi.fetchDetails(ordersCtl.collectionFor(order.locationId), order.id)
    }.getOrNull()

    /**
     * Case-insensitive match against the visible menu items by name: an exact match first, then a name
     * containing the query, then a name contained in the query.
     */
    private fun findMenuItem(menu: CdnMenu, query: String): CdnMenuItem? {
        // Locale.ROOT keeps lowercasing the same on every device locale, such as a Turkish one.
        val q = query.lowercase(Locale.ROOT)
        val items = (menu.categories.flatMap { it.items } + menu.items)
            .filter { it.status != "hidden" && !it.archived && it.name.isNotBlank() }
        // Precedence is exact, then name contains query, then query contains name. An empty query
        // matches the first visible item at the second step.
        return items.firstOrNull { it.name.lowercase(Locale.ROOT) == q }
            ?: items.firstOrNull { it.name.lowercase(Locale.ROOT).contains(q) }
            ?: items.firstOrNull { q.contains(it.name.lowercase(Locale.ROOT)) }
    }

    /** Substitutes {key} placeholders in a localized template. */
    private fun fmt(template: String, vararg args: Pair<String, String>): String =
        args.fold(template) { acc, (k, v) -> acc.replace("{$k}", v) }

    /** Whether an alert for the given waiter / table concerns this waiter, per the shared [AttentionScope] rule. */
    private fun isMineByMeta(waiterSub: String?, qrCode: String?, kind: AttentionKind = AttentionKind.NEW_ORDER): Boolean =
        AttentionScope.shouldAlert(scopeContext(), kind, waiterSub, qrCode)

    /**
     * Order matters: `tableWaiters` and `codeCache` are lateinit, so both are assigned before the
     * recompute calls read them. A failed staff lookup leaves `_staff` and `waiterSub` unchanged
     * and passes a null sub on.
     */
    private fun loadStaffAndTables() {
        viewModelScope.launch {
            val me = runCatching { staffRepo.resolveEmployee() }.getOrNull()
            if (me != null) {
                _staff.value = me
                ordersCtl.ordersState.value = ordersCtl.ordersState.value.copy(waiterSub = me.sub)
                ordersCtl.lastPrinter = EmployeeInfo(me.sub, me.name)
            }
            // A failed load leaves no assignments / no table codes.
            tableWaiters = runCatching { tablesRepo.loadWaiters() }.getOrElse { TableWaitersFile() }
            codeCache = runCatching { tablesRepo.loadCodes(null) }.getOrElse { emptyList() }
            // Set only after `codeCache` holds a value, even an empty one.
            codesLoaded = true
            // Plain string order, so code "10" sorts before "2".
            posCtl.orderSummaries = codeCache.sortedWith { a, b -> a.code.compareTo(b.code) }
            recomputeMyTables(me?.sub)
            recomputeTables()
        }
    }

    /** The location with the given id, else the fallback location, else the first one. */
    private fun locationFor(locationId: String): LocationInfo {
        val s = ordersCtl.state.value
        // `first()` throws NoSuchElementException when there are no locations at all.
        return s.locations.firstOrNull { it.id == locationId } ?: s.locations.firstOrNull { it.id == s.fallbackLocationId } ?: s.locations.first()
    }

    /** Tracks and announces an item turning ready; any other status clears it again. */
    internal fun onItemReadyEvent(ev: ItemEvent) {
        // Every status other than "ready" clears the entry. The clear runs before the scope check,
        // so it applies to other waiters' items too.
        val ready = ev.workflowStatus == "ready"
        val lineId = ev.lineId
        val orderId = ev.orderId
        if (!ready) {
            readyItems.remove("$orderId:$lineId")
            announcements.onItemCleared(orderId, lineId)
            return
        }
        val kind = AttentionKind.ITEM_READY
        if (!isMineByMeta(ev.waiterSub, ev.qrCode, kind)) return
        // A blank event name falls back to the catalog index, then to the generic label.
        val itemName = ev.itemName?.takeIf { it.isNotBlank() } ?: ordersCtl.state.value.itemNameIndex.names[ev.itemId] ?: s.orderItems
        val table = tableLabel(ev.qrCodeName, ev.qrCode, ev.orderNumber)
        readyItems["$orderId:$lineId"] = ReadyRef(orderId, table, itemName)
        // Without a QR code the attention tag falls back to the order id.
        showAttention(kind, orderId, ev.qrCode ?: orderId, AttentionText.title(s, kind, tableNameOf(ev.qrCodeName, ev.qrCode), ev.orderNumber.toString(), null, listOf(itemName)))
        announcements.onItemReady(orderId, lineId, fmt(s.announceReady, "table" to table, "dish" to itemName), fmt(s.announceReadyNudge, "table" to table, "dish" to itemName))
    }

    internal fun onOrderAlert(alert: OrderAlert) {
        // Any call kind other than WAITER_CALL is scoped as a new order.
        val kind = if (alert.callKind == CallKind.WAITER_CALL) AttentionKind.WAITER_CALL else AttentionKind.NEW_ORDER
        if (!isMineByMeta(alert.waiterSub, alert.qrCode, kind)) return
        val table = tableLabel(alert.qrCodeName, alert.qrCode, alert.tableNumber)
        val tag = alert.qrCode ?: alert.orderId
        val title = AttentionText.title(s, kind, tableNameOf(alert.qrCodeName, alert.qrCode), alert.tableNumber.toString(), alert.reason, emptyList())
        when (alert.callKind) {
            CallKind.NEW_ORDER -> {
                // A set, so a repeated alert for the same order is counted once.
                _unseenNewOrders.value = _unseenNewOrders.value + alert.orderId
                announcements.onNewOrder(alert.orderId, if (alert.qrCode != null) fmt(s.announceNewOrder, "table" to table) else s.announceNewOrderNoTable)
            }
            CallKind.WAITER_CALL -> {
                val r = alert.reason
                // A waiter call with a reason announces that reason.
                val text = if (r != null) fmt(s.announceWaiterCallReason, "table" to table, "reason" to AttentionText.reasonLabel(s, r)) else fmt(s.announceWaiterCall, "table" to table)
                announcements.onWaiterCall(alert.orderId, text)
            }
            else -> {}
        }
        // Runs for every call kind, including those that get no announcement in the branch above.
        showAttention(kind, alert.orderId, tag, title)
    }

}
