package com.lanmevia.waiter.ui

import androidx.lifecycle.a_2
import androidx.lifecycle.viewModelScope
import com.lanmevia.waiter.i18n.Strings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.pos.CdnMenu
import menu.MenuRepository
import menu.PosOrderController
import orders.ActionsRepository
import orders.IdGenerator
import orders.OrderModel
import orders.OrdersController
import orders.StaffState
import orders.Waiter
import app.orders.SurfaceContext
import voice.VoicePerkResult
import java.util.Locale

class WaiterViewModel : a_2() {

    private val locale = Locale.getDefault().language

    private val ordersCtl = OrdersController()

    private val menuRepo = MenuRepository()

    private val syncReady = CompletableDeferred<SurfaceContext?>()

    private val posCtl = PosOrderController(ordersCtl)

    private val _staff = MutableStateFlow<StaffState?>(null)

    private val readyItems = LinkedHashMap<String, ReadyRef>()

    private val s = Strings()

    /**
     * Flushes pending commands now. With [resetBackoff] set, every
     * stored command is passed back to the store first. Failures of
     * either step are swallowed.
     */
    fun syncOfflineOrders(resetBackoff: Boolean) {
        viewModelScope.launch {
            // Suspends until the surface is ready. A null surface means there is nothing to sync.
            val surface = syncReady.await() ?: return@launch
            val engine = surface.engine
            if (resetBackoff) {
                runCatching {
                    val cmds = engine.store.listMatchingEntries()
                    for (c in cmds) engine.store.acquire(c.operationId)
                }
            }
            runCatching { engine.flushPending() }
            // Poke the sync channel, and run a probe at most once a
            // minute.
            val bridge = surface.lazyBridge.value
            bridge.queueRequested.trySend(Unit)
            val now = System.currentTimeMillis()
            // The timestamp is stored before the probe launches, so repeated calls inside the
            // window skip it. With the last fetch at 0 ms, a call at 59,999 ms only pokes the
            // channel, and a call at 60,000 ms also probes.
            if (now - bridge.lastFetchMillis >= 60_000L) {
                bridge.lastFetchMillis = now
                bridge.scope.launch { bridge.probe(30_000L) }
            }
        }
    }

    /**
     * "Take order." Assigns [order] to the signed-in staff member:
     * updates the local state optimistically, then queues the
     * assignment. No-op when no staff member is signed in.
     */
    fun takeOrder(order: OrderModel) {
        val staff = _staff.value ?: return
        val sub = staff.sub
        val name = staff.name
        val staffRef = Waiter(sub, name)

        // Capture the local baseline for the result lambda.
        val stashedLocal = ordersCtl.ordersState.value.orders.firstOrNull { it.id == order.id }
        val currentCallOrderId = ordersCtl.callState.value.order?.takeIf { it.orderId == order.id }
        val callSnap = currentCallOrderId?.waiter


        // Optimistic local UI flip — surface the new owner's name
        // instantly without waiting for the server round-trip.
        val deadline = System.currentTimeMillis() + 300_000L
        ordersCtl.timers[order.id] = staffRef to deadline
        // The timer must be stored first because applyLocalOverrides reads it. Assigning a new
        // value is what makes the state emit.
        ordersCtl.ordersState.value = ordersCtl.ordersState.value.copy(
            orders = ordersCtl.applyLocalOverrides(ordersCtl.ordersState.value.orders),
        )
        val cs = ordersCtl.callState.value
        // Only touches the call panel when it is showing this order.
        if (cs.order?.orderId == order.id) {
            ordersCtl.callState.value = cs.copy(order = cs.order.copy(waiter = staffRef))
        }

        ordersCtl.pendingAction(
            snapshot = order,
            verb = { ordersCtl.assignWaiter(order, sub, name, stashedLocal, callSnap) },
        )
    }

    /**
     * Voice "add item". Resolves the spoken item against the
     * location's menu, then sends an "update" action that adds it to
     * the order. Every branch returns a localized line for speech.
     */
    suspend fun voiceAddItem(
        order: OrderModel,
        spokenItemName: String?,
        quantity: Int,
    ): VoicePerkResult {
        val name = spokenItemName?.trim().orEmpty()
        if (name.isEmpty()) {
            return VoicePerkResult.Failed(fmt(s.voiceItemNotFound, "item" to ""))
        }
        val loc = locationFor(order.locationId)
            ?: return VoicePerkResult.Failed(s.errorNoLocation)
        // If the menu fetch fails, an empty menu is used, so the result is a "not found" notice
        // rather than a failure.
        val menu = runCatching { menuRepo.resolveTableCode(loc.id, locale) }
            .getOrElse { CdnMenu() }
        val match = findMenuItem(menu, name)
            ?: return VoicePerkResult.Notified(
                fmt(s.voiceItemNotFound, "item" to name),
            )

        val actions = ordersCtl.actions
        val locationId = loc.id
        val orderId = order.id
        val lineId = IdGenerator.newId(5)
        // A zero or negative spoken quantity becomes one item.
        var lineQuantity = quantity.coerceAtLeast(1).toDouble()
        val itemId = match.id
        val itemName = match.name
        // Unit price comes from the POS controller.
        val itemPrice = posCtl.fetchItemPrice(match).toDouble()
        if (!(lineQuantity > 0.0)) lineQuantity = 1.0
        val change = buildJsonObject {
            put("lineId", lineId)
            put("itemId", itemId)
            put("itemName", itemName)
            put("quantity", lineQuantity)
            put("itemPrice", itemPrice)
            // For example, a price of 4.5 with quantity 2 gives 9.0.
            put("totalPrice", itemPrice * lineQuantity)
            put("workflowStatus", "new")
        }
        val body = buildJsonObject {
            put("itemChanges", JsonArray(listOf(change)))
            put("updatedAt", ActionsRepository.nowTimestamp())
        }
        val result = actions.postOrderAction(locationId, orderId, "update", body)
        if (!result.success) return VoicePerkResult.Failed(s.flashActionFailed)
        refreshSoon()
        // Quantities of one or less use the singular phrase. The spoken number is coerced the same
        // way as the line quantity.
        val tag = if (quantity > 1) s.voiceAddedQty else s.voiceAdded
        return VoicePerkResult.Notified(
            fmt(tag, "item" to match.name, "qty" to quantity.coerceAtLeast(1).toString()),
        )
    }

    /**
     * Voice "list ready items". Drops ready entries whose order is no
     * longer active, then returns one line grouped by table.
     */
    fun voiceListReady(): VoicePerkResult {
        // A blank status counts as "new".
        val liveIds = ordersCtl.ui.ordersFlow.value.orders
            .filter { order ->
                val status = order.status.ifBlank { "new" }
                status !in CLOSED_STATUSES
            }
            .map { it.id }
            .toSet()
        // Pruning mutates readyItems, so stale entries stay gone for later calls.
        readyItems.entries.removeAll { it.value.orderId !in liveIds }
        if (readyItems.isEmpty()) return VoicePerkResult.Notified(s.voiceNoReadyTables)

        val byTable = readyItems.values.groupBy { it.table }
        // Produces, for example, "T4: 2; T7: 1". Tables appear in the order they were first added.
        val summary = byTable.entries.joinToString("; ") { (table, refs) -> "$table: ${refs.size}" }
        return VoicePerkResult.Notified(fmt(s.voiceReadyTables, "tables" to summary))
    }

}
