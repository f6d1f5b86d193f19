package app.orders.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.icons.CancelIcon
import app.items.itemStatus
import app.orders.text.CourierStrings
import app.orders.text.OrderStrings
import app.orders2.ActionState
import app.orders2.AttentionStatus
import app.orders2.ControlState
import app.orders2.CourseGroup
import app.orders2.CustodyKind
import app.orders2.CustodyMarker
import app.orders2.CustodyRules
import app.orders2.CustodyState
import app.orders2.DeliveryOptions
import app.orders2.DetailUi
import app.orders2.MenuNames
import app.orders2.Order
import app.orders2.OrderCustomer
import app.orders2.OrderDelivery
import app.orders2.OrderItem
import app.orders2.SendStatus
import app.orders2.VenueView
import app.orders2.orderStatusLabel
import app.orders2.toOrder
import kotlinx.coroutines.delay

/** A short note shown in the sheet after an action; a new id restarts its timer. */
data class TransientMessage(val id: Long, val text: String)

/** Clears the shown message after a while, unless a newer one replaced it meanwhile. */
suspend fun clearAfterDelay(state: MutableState<TransientMessage?>) {
    val shown = state.value ?: return
    delay(4_000L)
    if (state.value?.id == shown.id) state.value = null
}

/** Keeps [now] current for the custody deadlines. */
suspend fun runClock(now: MutableLongState) = ClockTicker(now).tick()

/** The send phase and reject reason of an order's courier command, as the status banner reads them. */
val ActionState.state: SendStatus get() = phase
val ActionState.reason: String? get() = rejectCode

/** Sends item status changes and notes each one in the sheet's message line. */
class ActionHandler(
    private val onStatus: (String, String) -> Unit,
    private val strings: OrderStrings,
    private val message: MutableState<TransientMessage?>,
) {
    fun setStatus(lineId: String, status: String) {
        onStatus(lineId, status)
        message.value = TransientMessage(System.nanoTime(), statusLabel(strings, status))
    }

    fun actionsFor(lineId: String, cancelTarget: MutableState<String?>) = ItemStatusActions(lineId, this, cancelTarget)
}

/** One item's status controls: a step sets its status, cancel asks for confirmation first. */
class ItemStatusActions(
    private val lineId: String,
    private val handler: ActionHandler,
    private val cancelTarget: MutableState<String?>,
) {
    fun setStatus(status: String) = handler.setStatus(lineId, status)

    fun cancel() {
        cancelTarget.value = lineId
    }
}

fun statusLabel(strings: OrderStrings, status: String): String = when (status) {
    "accepted" -> strings.statusAccepted
    "preparing" -> strings.statusPreparing
    "served" -> strings.statusServed
    "rejected" -> strings.statusRejected
    "paid" -> strings.statusPaid
    "ready" -> strings.statusReady
    "cancelled" -> strings.statusCancelled
    else -> strings.statusOther
}

fun deliveryStatusColor(status: String?): Color = when (status?.trim()?.lowercase()) {
    "delivered" -> Color(0xFF22C55E)
    "delivering", "picked_up" -> Color(0xFF3B82F6)
    "assigned", "awaiting_pickup", "ready" -> Color(0xFFF59E0B)
    "failed", "cancelled", "rejected", "returning" -> Color(0xFFEF4444)
    else -> Color(0xFF6B7280)
}

fun deliveryStatusLabel(strings: OrderStrings, status: String?, fallback: String?): String =
    when (status?.trim()?.lowercase()) {
        "assigned", "awaiting_pickup" -> strings.delivery.assigned
        "picked_up" -> strings.delivery.pickedUp
        "delivering" -> strings.delivery.delivering
        "delivered" -> strings.delivery.delivered
        "failed" -> strings.delivery.failed
        else -> fallback ?: strings.delivery.pending
    }

private fun itemName(item: OrderItem, menuNames: MenuNames): String =
    menuNames.items[item.itemId] ?: item.itemName ?: item.itemId

@Composable
fun CancelItemConfirmButton(
    onItemStatus: (String, String) -> Unit,
    lineId: String,
    cancelTarget: MutableState<String?>,
    strings: OrderStrings,
) {
    TextButton(
        onClick = {
            cancelTarget.value = null
            onItemStatus(lineId, "cancelled")
        },
        modifier = Modifier.testTag("item-cancel-yes"),
    ) { Text(strings.cancelItem) }
}

@Composable
fun CancelItemDismissButton(cancelTarget: MutableState<String?>, strings: OrderStrings) {
    TextButton(onClick = { cancelTarget.value = null }) { Text(strings.keep) }
}

@Composable
fun CancelItemText(strings: OrderStrings) = Text(strings.cancelItemConfirm)

@Composable
fun UnavailableConfirmButton(
    onConfirm: (String, String) -> Unit,
    reason: MutableState<String>,
    note: MutableState<String>,
    strings: CourierStrings,
) {
    TextButton(onClick = { onConfirm(reason.value, note.value.trim()) }) { Text(strings.confirm) }
}

@Composable
fun DialogDismissButton(onDismiss: () -> Unit, label: String) {
    TextButton(onClick = onDismiss) { Text(label) }
}

@Composable
fun UnavailableTitle(strings: CourierStrings) = Text(strings.unavailableTitle)

@Composable
fun UnavailableReasonPicker(strings: CourierStrings, reason: MutableState<String>, note: MutableState<String>) {
    Column {
        Text(strings.reasonLabel, style = MaterialTheme.typography.labelMedium)
        for (r in CustodyRules.unavailableReasons) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { reason.value = r },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = reason.value == r, onClick = { reason.value = r })
                Text(strings.reasons[r] ?: r)
            }
        }
        // The command keeps at most 280 characters of the note.
        OutlinedTextField(
            value = note.value,
            onValueChange = { note.value = it.take(280) },
            label = { Text(strings.noteLabel) },
        )
    }
}

@Composable
fun ReturnConfirmButton(
    onConfirmReturn: (Order) -> Unit,
    order: Order,
    returnTarget: MutableState<Order?>,
    strings: CourierStrings,
) {
    TextButton(onClick = {
        returnTarget.value = null
        onConfirmReturn(order)
    }) { Text(strings.confirmReturn) }
}

@Composable
fun ReturnDismissButton(returnTarget: MutableState<Order?>, dismissLabel: String) {
    TextButton(onClick = { returnTarget.value = null }) { Text(dismissLabel) }
}

@Composable
fun ReturnTitle(strings: CourierStrings) = Text(strings.returnTitle)

@Composable
fun RecheckLabel(strings: CourierStrings) = Text(strings.recheck)

@Composable
fun RejectOrderLabel(strings: OrderStrings) = Text(strings.reject)

@Composable
fun AcceptOrderLabel(strings: OrderStrings) = Text(strings.accept)

@Composable
fun AddItemsLabel(strings: OrderStrings) = Text(strings.addItems)

@Composable
fun AwaitingPickupLabel(strings: OrderStrings) = Text(strings.awaitingPickup)

@Composable
fun PayLabel(strings: OrderStrings) = Text(strings.pay)

@Composable
fun MarkPaidLabel(strings: OrderStrings) = Text(strings.markPaid)

@Composable
fun CancelOrderLabel(strings: OrderStrings) = Text(strings.cancelOrder)

@Composable
fun FireCourseLabel(strings: OrderStrings, course: CourseGroup) =
    Text(strings.courses.fire + " · " + course.heldLineIds.size)

@Composable
fun CancelItemIcon(strings: OrderStrings) = Icon(CancelIcon, strings.cancelItem)

@Composable
fun MoreActionsIcon(strings: OrderStrings) = Icon(Icons.Filled.MoreVert, strings.more)

@Composable
fun ItemMoreMenuContent(
    actions: ItemStatusActions,
    revertTo: String,
    strings: OrderStrings,
    menuExpanded: MutableState<Boolean>,
) {
    DropdownMenuItem(
        text = { Text(strings.revert + " · " + statusLabel(strings, revertTo)) },
        onClick = {
            menuExpanded.value = false
            actions.setStatus(revertTo)
        },
        modifier = Modifier.testTag("item-revert"),
    )
}

/** The course list: tapping the title opens it; each line can move to the next course. */
@Composable
fun CoursesPanelContent(
    strings: OrderStrings,
    label: String?,
    courses: List<CourseGroup>,
    onOpen: (() -> Unit)?,
    status: String,
    busy: Boolean,
    expanded: MutableState<Boolean>,
    onMoveItem: ((String, String, String) -> Unit)?,
) {
    val menuNames = MenuNames()
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label ?: strings.courses.title, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            if (onOpen != null) {
                TextButton(onClick = onOpen, enabled = !busy) { Text(strings.more) }
            }
        }
        if (expanded.value) {
            val open = status != "paid" && status != "cancelled"
            for (course in courses) {
                Text(strings.courses.withItems.replace("{n}", course.course.toString()), fontWeight = FontWeight.Bold)
                for (item in course.items) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(itemName(item, menuNames), Modifier.weight(1f))
                        if (onMoveItem != null && open) {
                            val next = (course.course + 1).toString()
                            TextButton(
                                onClick = { onMoveItem(item.lineId, course.course.toString(), next) },
                                enabled = !busy,
                            ) { Text(strings.courses.move.replace("{n}", next)) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun OrderCustodyContent(
    custody: CustodyState,
    record: CustodyMarker,
    strings: CourierStrings,
    courierLabel: String?,
    attention: AttentionStatus,
    order: Order,
    sendStatus: ActionState?,
    onCallCourier: ((Order) -> Unit)?,
    sendPending: Boolean,
    onMarkUnavailable: (Order, String, String) -> Unit,
    onConfirmReturn: (Order) -> Unit,
    unavailableTarget: MutableState<Order?>,
    returnTarget: MutableState<Order?>,
    onRecheck: (() -> Unit)?,
    onDismissStatus: (() -> Unit)?,
    dismissLabel: String,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        val courier = custody.courierName ?: courierLabel ?: custody.courierId
        when (custody.kind) {
            CustodyKind.IN_TRANSIT -> Text("${strings.inTransit}: $courier", fontWeight = FontWeight.SemiBold)
            CustodyKind.UNAVAILABLE -> {
                Text("${strings.unavailable}: $courier", fontWeight = FontWeight.SemiBold)
                val deadline = custody.deadline
                if (deadline != null) {
                    Text(
                        (if (custody.overdue) strings.overdue else strings.deadline) + " " + formatTimestamp(deadline),
                        color = if (custody.overdue) MaterialTheme.colorScheme.error else Color.Unspecified,
                    )
                }
                record.reason?.let { Text(strings.reasons[it] ?: it, style = MaterialTheme.typography.bodySmall) }
            }
            CustodyKind.RETURNING -> Text("${strings.returning}: $courier", fontWeight = FontWeight.SemiBold)
            else -> {}
        }
        if (custody.courierPhone.isNotEmpty()) Text(custody.courierPhone, style = MaterialTheme.typography.bodySmall)
        when (attention) {
            AttentionStatus.PENDING -> Text(strings.dispatchPending)
            AttentionStatus.ATTENTION_FAILED -> Text(strings.dispatchFailed, color = MaterialTheme.colorScheme.error)
            AttentionStatus.ATTENTION_EXHAUSTED -> Text(strings.dispatchExhausted, color = MaterialTheme.colorScheme.error)
            AttentionStatus.NONE -> {}
        }
        if (custody.kind == CustodyKind.NONE && onCallCourier != null) {
            Button(
                onClick = { onCallCourier(order) },
                modifier = Modifier.testTag("order-call-courier"),
                enabled = !sendPending,
            ) { Text(strings.callCourier) }
        }
        if (custody.kind == CustodyKind.IN_TRANSIT) {
            OutlinedButton(
                onClick = { unavailableTarget.value = order },
                modifier = Modifier.testTag("order-mark-unavailable"),
                enabled = !sendPending,
            ) { Text(strings.markUnavailable) }
        }
        if (custody.kind == CustodyKind.RETURNING && custody.returnId != null) {
            Button(
                onClick = { returnTarget.value = order },
                modifier = Modifier.testTag("order-confirm-return"),
                enabled = !sendPending,
            ) { Text(strings.confirmReturn) }
        }
        if (sendStatus != null) SendStatusBanner(strings, sendStatus, onRecheck, onDismissStatus, dismissLabel)
    }
}

/** Contact, address (opening a map search) and notes of a delivery order. */
@Composable
fun DeliveryDetailsContent(
    delivery: OrderDelivery?,
    strings: OrderStrings,
    order: Order,
    customer: OrderCustomer?,
    options: DeliveryOptions,
    context: Context,
    label: String?,
    venue: VenueView,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(strings.customer, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            if (delivery != null) DeliveryStatusChip(strings, order.status, venue.holderName)
        }
        customer?.name?.takeIf { it.isNotBlank() }?.let { Text(it) }
        customer?.phone?.takeIf { it.isNotBlank() }?.let { phone ->
            Text(phone, Modifier.clickable {
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }, color = MaterialTheme.colorScheme.primary)
        }
        // The label is the phone's history at the venue (its earlier orders).
        label?.let { Text(it, Modifier.testTag("order-phone-history"), style = MaterialTheme.typography.bodySmall) }
        delivery?.address?.takeIf { it.isNotBlank() }?.let { address ->
            Text(
                "${strings.address}: $address",
                Modifier.testTag("order-delivery-address").clickable {
                    val uri = Uri.parse(options.mapSearchUrl + Uri.encode(address))
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                },
                color = MaterialTheme.colorScheme.primary,
            )
        }
        listOfNotNull(delivery?.notes, order.addressNote, order.comment).filter { it.isNotBlank() }.forEach {
            Text("${strings.notes}: $it", style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** One item of the order: quantity and name, its status, note and status controls. */
@Composable
fun ItemRowContent(
    item: OrderItem,
    strings: OrderStrings,
    enabled: Boolean,
    status: String,
    selected: Boolean,
    actions: ItemStatusActions,
    step: Int,
    cancelled: Boolean,
    menuNames: MenuNames,
    label: String?,
) {
    Column(Modifier.padding(8.dp).testTag("order-item-${item.lineId}")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val qty = if (item.quantity % 1.0 == 0.0) item.quantity.toLong().toString() else item.quantity.toString()
            Text(
                "$qty × ${itemName(item, menuNames)}",
                Modifier.weight(1f),
                fontWeight = if (selected || step == 3) FontWeight.Bold else FontWeight.Normal,
                textDecoration = if (cancelled) TextDecoration.LineThrough else null,
            )
            OrderStatusChip(strings, status)
        }
        label?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        item.note?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        ItemStatusControls(strings, status, enabled && !cancelled, actions)
    }
}

/** The detail sheet's body: header, courier and delivery parts, items, totals and the order's actions. */
@Composable
fun OrderSheetContent(
    detail: DetailUi,
    venue: VenueView,
    busy: Boolean,
    readOnly: Boolean,
    onRefresh: (() -> Unit)?,
    strings: OrderStrings,
    menuNames: MenuNames,
    itemHandler: ActionHandler,
    onMarkAwaitingPickup: (() -> Unit)?,
    onCancelOrder: (() -> Unit)?,
    courses: List<CourseGroup>,
    onMoveItem: ((String, String, String) -> Unit)?,
    onAddItems: (() -> Unit)?,
    onAccept: (() -> Unit)?,
    onReject: (() -> Unit)?,
    onPay: (() -> Unit)?,
    onOpenBill: (() -> Unit)?,
    note: String?,
    onCallCourier: (() -> Unit)?,
    billActions: OrderBillActions,
    onDismiss: () -> Unit,
    onMarkPaid: (() -> Unit)?,
    tableLabel: String?,
    onItemStatus: (String, String) -> Unit,
    messageState: MutableState<TransientMessage?>,
    cancelTarget: MutableState<String?>,
    onFireCourse: ((CourseGroup) -> Unit)?,
    dismissLabel: String,
    sendStatus: ActionState?,
    onConfirmReturn: (Order) -> Unit,
    onMarkUnavailable: (Order, String, String) -> Unit,
    onSelectCourier: ((String) -> Unit)?,
    onRecheck: (() -> Unit)?,
    onDismissStatus: (() -> Unit)?,
    onTake: (() -> Unit)?,
) {
    val file = detail.order
    val status = file?.status?.ifBlank { null } ?: "new"
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("order-detail")
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val title = strings.orderTitle.replace("{n}", (file?.orderNumber ?: "").toString())
            Text(
                if (tableLabel.isNullOrBlank()) title else "$title · $tableLabel",
                Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(orderStatusLabel(status, strings.states), Modifier.testTag("order-detail-status"), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelSmall)
            if (onRefresh != null) {
                IconButton(onClick = onRefresh, enabled = !busy) { Icon(Icons.Filled.Refresh, null) }
            }
            IconButton(onClick = onDismiss, modifier = Modifier.testTag("order-detail-close")) { Icon(Icons.Filled.Close, null) }
        }
        if (onTake != null) {
            // The order's waiter, if any, beside the take button, which waits while an order action is pending.
            val takerName = file?.waiter?.name?.takeIf { it.isNotBlank() }
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (takerName != null) {
                    Text(strings.takenBy.replace("{name}", takerName), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                } else {
                    Spacer(Modifier.weight(1f))
                }
                Button(onClick = onTake, modifier = Modifier.heightIn(min = 48.dp).testTag("order-take"), enabled = !busy) {
                    Text(strings.take)
                }
            }
        }
        if (detail.loading) {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
        }
        detail.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        (messageState.value?.text ?: detail.flash)?.let {
            Text(it, Modifier.testTag("order-message"), style = MaterialTheme.typography.bodySmall)
        }
        if (file != null) {
            val order = file.toOrder()
            val history = detail.phoneHistory?.summary?.let {
                if (it.completedCount == 0) strings.phoneNewCustomer
                else "${strings.phonePriorCompleted}: ${it.completedCount} · ${strings.phoneLifetimeSpent}: ${"%.2f".format(it.lifetimeSpent)}"
            }
            OrderDeliveryCard(strings, order, DeliveryOptions(), venue, history)
            val assignment = order.assignment
            if (order.type?.trim() == "delivery") {
                // No courier list and no assign / unassign write are in the tree: the block shows the assigned courier.
                val assigning = remember { mutableStateOf(false) }
                OrderCourierContent(strings.states, assignment?.name, emptyList(), null, assignment?.courierId, busy, assigning) { courier ->
                    DropdownMenuItem(text = { Text(courier) }, onClick = { assigning.value = false; onSelectCourier?.invoke(courier) })
                }
            }
            CustodyPanel(
                strings.custody,
                order,
                assignment?.courierId,
                assignment?.name,
                sendStatus,
                onCallCourier?.let { call -> { _: Order -> call() } },
                onMarkUnavailable,
                onConfirmReturn,
                onRecheck,
                onDismissStatus,
                dismissLabel,
            )
            val editable = !busy && !readOnly
            val ready = file.items.filter { itemStatus(it) == "ready" }
            if (ready.isNotEmpty() && !readOnly) {
                ToServePanel(strings, ArrayList(ready), menuNames, emptySet()) { itemHandler.setStatus(it, "served") }
            }
            if (courses.isNotEmpty()) {
                CoursesPanel(strings, status, null, courses, busy, onMoveItem, null)
                for (course in courses.filter { it.heldLineIds.isNotEmpty() }) {
                    CourseHeader(strings, course, busy, onFireCourse)
                }
            }
            Text(strings.items, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            for (item in file.items) {
                OrderItemCard(
                    strings,
                    item,
                    null,
                    menuNames,
                    false,
                    editable && item.lineId !in detail.pendingItemActions,
                    itemHandler.actionsFor(item.lineId, cancelTarget),
                )
            }
            HorizontalDivider()
            Row {
                Text(strings.total, Modifier.weight(1f))
                Text("%.2f".format(file.totalAmount) + (file.currency?.let { " $it" } ?: ""), fontWeight = FontWeight.Bold)
            }
            note?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            OrderBillSection(billActions.copy(onShowBill = billActions.onShowBill ?: onOpenBill), status, busy)
            val awaitingPickup = if (onMarkAwaitingPickup == null || readOnly) ControlState.HIDDEN else ControlState.ENABLED
            OrderActionButtons(
                strings,
                status,
                busy,
                onAddItems.takeUnless { readOnly },
                { onMarkAwaitingPickup?.invoke() },
                awaitingPickup,
                onPay.takeUnless { readOnly },
                onMarkPaid.takeUnless { readOnly },
                onAccept,
                onReject,
                onCancelOrder.takeUnless { readOnly },
            )
        }
        Spacer(Modifier.height(24.dp))
        Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars))
    }
}
