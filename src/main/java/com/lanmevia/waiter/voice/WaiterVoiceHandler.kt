/*
 * Carries a voice command through to an action on the waiter view model. handle rewrites the
 * order_* commands into app_intent form. It then picks the target order with resolveVoiceOrder,
 * using the view model's orders and active order. Finally it calls the view model method that
 * matches the intent name and returns that call's result, or a result it builds itself.
 */
package com.lanmevia.waiter.voice

import app.voice.CommandResult
import app.voice.FailedResult
import app.voice.NavigatedResult
import app.voice.OkResult
import app.voice.VoiceCommand
import app.voice.VoiceIgnored
import com.lanmevia.waiter.ui.WaiterViewModel

/**
 * Translates admin-shaped order_* commands to canonical app_intent actions
 * (defaulting orderKey to "current") and dispatches app_intent commands.
 * Any other command type is ignored.
 */
class WaiterVoiceHandler(private val vm: WaiterViewModel) {

    private fun translateAdminAction(t: VoiceCommand): VoiceCommand {
        // A blank or missing orderId becomes "current". For example, orderId "12" becomes
        // "order:12", which is matched against live order ids.
        val key = t.orderId?.takeIf { it.isNotBlank() }?.let { "order:$it" } ?: "current"
        return when (t.action) {
            "order_mark_paid" -> t.copy(action = "app_intent", appIntent = "mark_paid", orderKey = key)
            "order_add_item" -> t.copy(action = "app_intent", appIntent = "add_item", orderKey = key, itemName = t.rawItem)
            "order_remove_item" -> t.copy(action = "app_intent", appIntent = "remove_item", orderKey = key, itemName = t.rawItem)
            else -> t
        }
    }

    suspend fun handle(command: VoiceCommand): CommandResult {
        val t = translateAdminAction(command)
        if (t.action != "app_intent") return VoiceIgnored
        val action = t.appIntent ?: return FailedResult("")
        // list_ready is answered before the order is resolved, so it works even when no live order
        // exists.
        if (action == "list_ready") return vm.voiceListReady()
        val orders = vm.orders.value.orders
        val active = vm.activeOrder()
        // A null or "current" key picks the active order if it is not terminal, otherwise the
        // first live order.
        val order = resolveVoiceOrder(t.orderKey, orders, active)
            ?: return FailedResult(vm.voiceNoOrder())
        val item = t.itemName
        return when (action) {
            "send_to_kitchen" -> { vm.sendToKitchen(order); OkResult("") }
            "add_item" -> vm.voiceAddItem(order, item, t.quantity ?: 1)
            "remove_item" -> vm.voiceRemoveItem(order, item)
            "mark_served" -> { vm.markCompleted(order); OkResult("") }
            "mark_paid" -> { vm.requestPayment(order); NavigatedResult() }
            "call_bill", "open_table", "open_order" -> {
                // Setting the active order makes later "current" commands target this order.
                vm.setActiveOrder(order); vm.openOrder(order); NavigatedResult()
            }
            "mark_ready" -> vm.voiceMarkReady(order, item)
            "read_order" -> vm.voiceReadOrder(order)
            else -> VoiceIgnored
        }
    }

    fun present(command: VoiceCommand): VoiceCommand = command
}
