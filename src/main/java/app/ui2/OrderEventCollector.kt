/*
 * Packs several unrelated flow-collecting behaviours into one FlowCollector class, chosen by an
 * integer kind. They cover mirroring a number into a motion scale, capturing a first value and
 * aborting, and applying pinned-certificate changes to pairing state. Others relay values into a
 * producer channel, trigger a loader, apply order deltas to checkout state, call a held suspend
 * callback, or push text into a handler. The receiver's type must match the kind, because emit
 * casts it with as and a mismatch throws ClassCastException. Order deltas update two states in
 * sequence: the repository's call state with expiring overrides, then the view model's UI state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui2

import app.loading.Loader
import app.loading.Loading
import app.orders2.ItemStatusOverride
import app.orders2.ItemUpsertOverride
import app.orders2.MenuItemDto
import app.pairing.PairingController
import app.pairing.PinnedCertChange
import app.pos.OrderCheckoutViewModel
import app.pos.PosMenuUtils
import app.runtime.ValueHolder
import app.text.TextEvent
import app.text.TextHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import peldarel.PeldaRelDelta

/**
 * Shared flow collector: [kind] selects the handler that runs for each value,
 * [receiver] is the object that handler works on.
 */
class OrderEventCollector(
    val kind: Int,
    val receiver: Any?,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Any Number works, e.g. a Double 0.5 becomes 0.5f.
                val scale = (value as Number).toFloat()
                (receiver as MotionScale).factor.setFloat(scale)
            }
            1 -> {
                // Keep the first value and stop the upstream flow
                (receiver as Ref.ObjectRef<Any?>).element = value
                // Passing this collector as owner lets the surrounding flow operator tell its own
                // abort apart from other aborts.
                throw AbortFlowException(this)
            }
            2 -> {
                // A null change is ignored, and only changes that the controller matches to its
                // host reach its state.
                value as PinnedCertChange?
                if (value != null) {
                    val pairingController = receiver as PairingController
                    if (pairingController.matchesHost(value)) {
                        // update may rerun the copy lambda under contention, so it only builds a
                        // new state value.
                        pairingController.state.update { lanPairState ->
                            lanPairState.copy(certChanged = value)
                        }
                    }
                }
            }
            3 -> {
                (receiver as ProducerScope<Any?>).send(value)
            }
            4 -> {
                val loader = receiver as Loader
                // Emissions that arrive while the loader is in the Loading state are dropped, not
                // queued.
                if (loader.state.current() !is Loading) {
                    loader.load(true)
                }
            }
            5 -> {
                // value must be a PeldaRelDelta; a delta type not named below matches no branch
                // and changes nothing.
                value as PeldaRelDelta
                val orderCheckoutViewModel = receiver as OrderCheckoutViewModel
                val deltaType = value.deltaType
                val mutableState = orderCheckoutViewModel.uiState
                val orderRepository = orderCheckoutViewModel.orderRepository
                val payload = value.payload
                val orderId = value.orderId

                when (deltaType) {
                    "appendItem" -> {
                        // A payload that fails to decode is dropped via return, leaving both
                        // states untouched.
                        val menuItemDto = runCatching {
                            orderCheckoutViewModel.json.decodeFromJsonElement(MenuItemDto.serializer(), payload)
                        }.getOrNull() ?: return
                        val state = orderRepository.callState
                        val orderUi = state.value.order
                        val itemId = menuItemDto.id
                        // Labelled block, so an item already in the repository order skips only
                        // the repository write and the UI-state step below still runs.
                        run l@{
                            // Order ids are compared case-insensitively here and in every branch
                            // below.
                            if (orderUi != null && orderUi.id.equals(orderId, ignoreCase = true)) {
                                val opt = orderUi.items.find { it.id == itemId }
                                if (opt != null) {
                                    return@l
                                }
                                // The override expires holdMillis after now, e.g. a holdMillis of
                                // 5000 at time T gives T + 5000.
                                val upsertOverride = ItemUpsertOverride(menuItemDto, System.currentTimeMillis() + orderRepository.holdMillis)
                                // Adding a Pair to the override map replaces any earlier override
                                // for the same item id.
                                state.value = state.value.copy(order = orderUi.copy(items = orderUi.items + menuItemDto), itemOverrides = state.value.itemOverrides + Pair(itemId, upsertOverride))
                            }
                        }
                        val state2 = mutableState.value
                        val currentOrder = state2.order
                        if (currentOrder != null) {
                            val orderId2 = currentOrder.id
                            if (orderId2 != null) {
                                // A different order is on screen, so the UI state is left alone.
                                if (!orderId2.equals(orderId, ignoreCase = true)) {
                                    return
                                }
                                // Already a draft line, so nothing is added.
                                if (state2.lines.any { it.id == itemId }) {
                                } else {
                                    // While a sent order is being edited, the item goes into
                                    // sentLines, if absent, instead of the draft lines.
                                    if (state2.editingSent) {
                                        if (state2.sentLines.any { it.id == itemId }) {
                                            return
                                        } else {
                                            mutableState.value = state2.copy(sentLines = state2.sentLines + PosMenuUtils.toDraftEntry(menuItemDto))
                                            return
                                        }
                                    }
                                    mutableState.value = state2.copy(lines = state2.lines + PosMenuUtils.toDraftEntry(menuItemDto))
                                }
                            }
                        }
                    }
                    "changeItemStatus" -> {
                        // A missing field or JSON null ends handling; a non-primitive element
                        // makes jsonPrimitive throw.
                        val lineIdEl = payload["lineId"] ?: return
                        val lineId = lineIdEl.jsonPrimitive.contentOrNull ?: return
                        val statusEl = payload["workflowStatus"] ?: return
                        val status = statusEl.jsonPrimitive.contentOrNull ?: return
                        val state3 = orderRepository.callState
                        val orderUi3 = state3.value.order
                        if (orderUi3 != null && orderUi3.id.equals(orderId, ignoreCase = true)) {
                            // Holdable unless new, rejected or cancelled; removable only when
                            // served or paid. For example, served gives both true and new gives
                            // both false.
                            val holdable = status !in listOf("new", "rejected", "cancelled")
                            val removable = status in listOf("served", "paid")
                            val statusOverride = ItemStatusOverride(status, holdable, removable, System.currentTimeMillis() + orderRepository.holdMillis)
                            // Only the line with that id changes, but the override is recorded
                            // even if no line has it.
                            state3.value = state3.value.copy(
                                order = orderUi3.copy(
                                    items = orderUi3.items.map { ui ->
                                        if (ui.id == lineId) {
                                            ui.copy(itemWorkflowStatus = status, canHold = holdable, canRemove = removable)
                                        } else {
                                            ui
                                        }
                                    }
                                ),
                                itemOverrides = state3.value.itemOverrides + Pair(lineId, statusOverride)
                            )
                        }
                        val state4 = mutableState.value
                        // Sent lines get the new status only while they are being edited; draft
                        // lines are never touched here.
                        if (state4.editingSent) {
                            val order4 = state4.order
                            if (order4 != null && order4.id?.equals(orderId, ignoreCase = true) == true) {
                                mutableState.value = state4.copy(
                                    sentLines = state4.sentLines.map { line ->
                                        if (line.id == lineId) line.copy(itemWorkflowStatus = status) else line
                                    }
                                )
                            }
                        }
                    }
                    "changeItemQuantity" -> {
                        val lineIdEl = payload["lineId"] ?: return
                        val lineId = lineIdEl.jsonPrimitive.contentOrNull ?: return
                        val qtyEl = payload["quantity"] ?: return
                        // The raw content is parsed, so both 2 and "2" are accepted; text that is
                        // not a number ends handling.
                        val quantity = qtyEl.jsonPrimitive.content.toDoubleOrNull() ?: return
                        val state3 = orderRepository.callState
                        val orderUi3 = state3.value.order
                        if (orderUi3 != null && orderUi3.id.equals(orderId, ignoreCase = true)) {
                            // A zero or negative quantity becomes a hold on the line instead of an
                            // edit.
                            if (quantity <= 0.0) {
                                orderRepository.holdItem(orderId, lineId)
                            } else {
                                val opt = orderUi3.items.firstOrNull { it.id == lineId }
                                if (opt != null) {
                                    // The total is rescaled per unit. For example, a total of 9.0
                                    // at quantity 3 moved to quantity 5 gives 15.0. With an old
                                    // quantity of zero, unitPrice is used instead.
                                    val updatedUi = opt.copy(
                                        itemQuantity = quantity,
                                        itemTotal = (if (opt.itemQuantity > 0.0) opt.itemTotal / opt.itemQuantity else opt.unitPrice) * quantity
                                    )
                                    val upsertOverride = ItemUpsertOverride(updatedUi, System.currentTimeMillis() + orderRepository.holdMillis)
                                    val updatedItems = orderUi3.items.map { if (it.id == lineId) updatedUi else it }
                                    state3.value = state3.value.copy(order = orderUi3.copy(items = updatedItems), itemOverrides = state3.value.itemOverrides + Pair(lineId, upsertOverride))
                                }
                            }
                        }
                        // The UI update runs for every parsed quantity, zero and negatives
                        // included, on both line lists.
                        val state5 = mutableState.value
                        val order5 = state5.order
                        if (order5 != null && order5.id?.equals(orderId, ignoreCase = true) == true) {
                            mutableState.value = state5.copy(
                                lines = state5.lines.map { if (it.id == lineId) it.copy(quantity = quantity) else it },
                                sentLines = state5.sentLines.map { if (it.id == lineId) it.copy(quantity = quantity) else it }
                            )
                        }
                    }
                    "removeItem" -> {
                        val lineIdEl = payload["lineId"] ?: return
                        val lineId = lineIdEl.jsonPrimitive.contentOrNull ?: return
                        // Unlike the other branches, holdItem is called without first checking the
                        // repository's current order.
                        orderRepository.holdItem(orderId, lineId)
                        val state6 = mutableState.value
                        val order6 = state6.order
                        // The line is dropped from both lists, but only when the UI shows the same
                        // order.
                        if (order6 != null && order6.id?.equals(orderId, ignoreCase = true) == true) {
                            mutableState.value = state6.copy(
                                lines = state6.lines.filter { it.id != lineId },
                                sentLines = state6.sentLines.filter { it.id != lineId }
                            )
                        }
                    }
                }
            }
            // The holder's value is cast to a suspend callback and called with each emitted value.
            6 -> {
                ((receiver as ValueHolder<*>).value as suspend (Any?) -> Unit)(value)
            }
            else -> {
                // Any other kind expects TextEvent values; the text is set before commit is
                // called.
                val text = (value as TextEvent).text
                val handler = receiver as TextHandler
                handler.setText(text)
                handler.commit()
            }
        }
    }
}
