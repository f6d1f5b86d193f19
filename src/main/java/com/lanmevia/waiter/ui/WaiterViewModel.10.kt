package com.lanmevia.waiter.ui

import androidx.lifecycle.a_2
import app.orders2.Order
import app.orders2.OrderRepository
import app.voice.VoiceResult
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.voice.AnnouncementController

class WaiterViewModel : a_2() {

    internal val ordersCtl: OrderRepository
    private val announcements: AnnouncementController
    private val readyItems: LinkedHashMap<String, ReadyRef>
    private val s: Strings

    suspend fun voiceMarkReady(order: Order, dish: String?): VoiceResult {
        val full = fetchDetails(order) ?: return VoiceResult.Failed(s.flashActionFailed)
        val names = ordersCtl.store.state.value.menu.names
        val target = dish?.trim()?.lowercase().orEmpty()

        // Only lines that are still open can be marked ready; a missing status counts as "new".
        var candidates = full.items.filter { (it.status ?: "new") !in setOf("ready", "served", "paid", "cancelled", "rejected") }
        if (target.isNotBlank()) {
            candidates = candidates.filter { item ->
                val handle = displayName(item, names).lowercase()
                handle.contains(target)
            }
        }

        // A spoken miss returns Ok, not Failed, so it is read back as a normal reply.
        if (candidates.isEmpty()) return VoiceResult.Ok(fmt(s.voiceItemNotFound, "item" to (dish ?: "")))
        // Every open line whose name contains the target is marked ready, not only the first; with
        // a blank or null dish, that is every open line.
        candidates.forEach { item ->
            ordersCtl.launchLineUpdate(order, item.id, "ready")
        }
        return VoiceResult.Ok(s.voiceMarkedReady)
    }

    fun voiceNoOrder(): String = s.voiceNoOrder

    suspend fun voiceReadOrder(order: Order): VoiceResult {
        val full = fetchDetails(order) ?: return VoiceResult.Failed(s.flashActionFailed)
        if (full.items.isEmpty()) return VoiceResult.Ok(s.voiceOrderEmpty)
        val names = ordersCtl.store.state.value.menu.names
        // Each line reads as quantity then name, e.g. "2 Soup, 1 Tea".
        val itemsText = full.items.joinToString(", ") { "${it.qty} ${displayName(it, names)}" }
        return VoiceResult.Ok(fmt(
            s.voiceReadOrder,
            "table" to tableLabel(order.section, order.table, order.tableNumber),
            "items" to itemsText
        ))
    }

    suspend fun voiceRemoveItem(order: Order, dishQuery: String?): VoiceResult {
        val query = dishQuery?.trim().orEmpty()
        // An empty query fails before any location lookup or fetch.
        if (query.isEmpty()) {
            return VoiceResult.Failed(fmt(s.voiceItemNotFound, "item" to ""))
        }
        val loc = locationFor(order.locationId) ?: return VoiceResult.Failed(s.errorNoLocation)
        val full = fetchDetails(order) ?: return VoiceResult.Failed(s.flashActionFailed)
        val names = ordersCtl.store.state.value.menu.names
        val lowerQuery = query.lowercase()
        // Removal deletes only the first line whose name contains the query, in item order.
        val match = full.items.firstOrNull { item ->
            displayName(item, names).lowercase().contains(lowerQuery)
        } ?: return VoiceResult.Ok(fmt(s.voiceItemNotFound, "item" to query))
        val result = ordersCtl.orderSync.deleteLine(loc.s3Prefix, order.orderId, match.id, null)
        if (!result.success) return VoiceResult.Failed(s.flashActionFailed)
        // The ready entry and its announcement are cleared only after the delete succeeds; the key
        // has the form "orderId:itemId".
        readyItems.remove("${order.orderId}:${match.id}")
        announcements.onItemCleared(order.orderId, match.id)
        refreshSoon()
        return VoiceResult.Ok(fmt(s.voiceRemoved, "item" to displayName(match, names)))
    }

    data class ReadyRef(val orderId: String, val table: String, val dish: String)
}
