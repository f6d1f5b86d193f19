package com.lanmevia.waiter

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.bill.BillSheet
import app.bill.PrintState
import app.bill.TransferCandidate
import app.orders.text.OrderStrings
import app.orders.text.Strings2
import app.orders.ui2.CancelReasonContent
import app.orders.ui2.OrderBillActions
import app.orders.ui2.OrderDetailSheet
import app.orders2.CanonUpdater
import app.orders2.CourierLifecycle
import app.orders2.CourseGroup
import app.orders2.DeliveryStatus
import app.orders2.DetailUi
import app.orders2.MenuNames
import app.orders2.Order
import app.orders2.OrderCommandEntry
import app.orders2.OrderFile
import app.orders2.VenueView
import com.lanmevia.waiter.i18n.Strings

/**
 * The detail sheet of the selected order over home: its items and statuses from the view model's
 * detail, and the order actions through the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OrderDetailRoute(
    activity: MainActivity,
    order: Order,
    selected: MutableState<Order?>,
    detail: State<*>,
    payOrder: MutableState<Order?>,
    lifecycleActions: State<*>,
    os: Strings2,
    s: Strings,
    canHallAdmin: State<Boolean>,
    printState: State<PrintState>,
) {
    val vm = activity.vm
    val d = detail.value as DetailUi
    @Suppress("UNCHECKED_CAST")
    val sendStatus = (lifecycleActions.value as Map<String, OrderCommandEntry>)[order.id]?.state
    // The order whose cancellation awaits a reason, and whether a manager has to cancel it instead.
    val cancelling = remember { mutableStateOf<Order?>(null) }
    val cancelBlocked = remember { mutableStateOf(false) }
    // The bill shown over the sheet, the order being moved to another table and the table picked for it.
    val showingBill = remember { mutableStateOf<Order?>(null) }
    val transferring = remember { mutableStateOf<Order?>(null) }
    val picked = remember { mutableStateOf<TransferCandidate?>(null) }
    @Suppress("UNCHECKED_CAST")
    val detailState = detail as State<DetailUi>
    val items = d.order?.items.orEmpty()
    // Courses are shown once an order has lines past the first course; held lines wait to be fired.
    val courses = if (items.none { (it.course ?: 1) > 1 }) emptyList() else items.groupBy { it.course ?: 1 }.toSortedMap()
        .map { (course, lines) -> CourseGroup(course, lines, lines.filter { it.held == true }.map { it.lineId }.toMutableList()) }
    OrderDetailSheet(
        strings = OrderStrings(
            take = os.takeOrderAction, takenBy = os.orderWaiterLabel, phoneNewCustomer = os.phoneNewCustomer,
            phonePriorCompleted = os.phonePriorCompleted, phoneLifetimeSpent = os.phoneLifetimeSpent, states = os,
        ),
        venue = venueOf(d.order),
        detail = d,
        tableLabel = order.tableLabel,
        menuNames = MenuNames(),
        busy = d.pendingOrderAction,
        onDismiss = CloseDetailAction(activity, selected),
        // A placed order is accepted into the kitchen, or rejected.
        onAccept = { vm.sendToKitchen(order) },
        onReject = { vm.ordersCtl.updateOrderStatus(order, "rejected") },
        onAddItems = AddItemsAction(activity, order, selected),
        onPay = PayAction(order, payOrder),
        onMarkPaid = null,
        onItemStatus = ChangeItemStatusHandler(activity, order),
        onMarkAwaitingPickup = MarkAwaitingPickupAction(activity, order),
        onCancelOrder = CancelOrderAction(order, canHallAdmin, detailState, cancelling, cancelBlocked),
        onCallCourier = null,
        courses = courses,
        readOnly = false,
        onItemStatusOverride = null,
        onRefresh = { vm.openOrder(order) },
        billActions = OrderBillActions(vm.bill.s.billTitle, ShowBillAction(activity, order, showingBill), vm.bill.s.tableMoveConfirm, TransferAction(order, transferring).takeIf { vm.bill.canTransfer(order) }, vm.bill.precheckText(d.order)),
        onFireCourse = { FireCourseHandler(activity, order)(it.heldLineIds) },
        onConfirmReturn = { vm.ordersCtl.finishLifecycle(it) },
        onMarkUnavailable = { o, reason, note -> vm.ordersCtl.markUnavailable(o, reason, note) },
        onSelectCourier = null,
        dismissLabel = os.dismissLabel,
        sendStatus = sendStatus,
        onRecheck = RecheckLifecycleAction(activity, order),
        onDismissStatus = DismissLifecycleAction(activity, order),
        onTake = TakeOrderAction(activity, order),
    )
    // The customer's earlier orders by phone, once the detail names a phone.
    val phone = d.order?.customer?.phone
    LaunchedEffect(d.order?.orderId, phone) { if (phone != null) CanonUpdater(vm.ordersCtl, order, order.locationId, phone).update() }
    // A flash message clears after a while; a completed order's detail closes itself.
    @Suppress("UNCHECKED_CAST") val anyDetail = detail as State<Any?>
    LaunchedEffect(d.flash) { clearFlashAfterDelay(activity, anyDetail) }
    @Suppress("UNCHECKED_CAST") val anySelected = selected as MutableState<Any?>
    LaunchedEffect(d.closeRequested) { closeDetailIfSelected(activity, anyDetail, anySelected) }
    showingBill.value?.let { BillRoute(activity, it, d, showingBill, payOrder, printState.value) }
    transferring.value?.let { live ->
        picked.value?.let { cand -> LaunchedEffect(cand) { transferring.value = null; TransferCandidateHandler(activity, live, picked)(cand) } }
        ModalBottomSheet(onDismissRequest = { transferring.value = null }, content = BillSheet(vm.bill.s, live.number, live.tableLabel.orEmpty(), vm.bill.transferCandidates(live), { transferring.value = null }, picked))
    }
    cancelling.value?.let { o ->
        val reason = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = ClearCancellingOrder(cancelling),
            confirmButton = {
                TextButton(onClick = { CancelOrderReasonHandler(activity, o, cancelling)(reason.value) }, Modifier.testTag("cancel-order-confirm")) {
                    Text(os.cancelOrder)
                }
            },
            dismissButton = { TextButton(onClick = ClearCancellingOrder(cancelling)) { Text(os.dismissLabel) } },
            text = { CancelReasonContent(os, reason) },
        )
    }
    if (cancelBlocked.value) {
        AlertDialog(
            onDismissRequest = ClearCancelBlocked(cancelBlocked),
            confirmButton = { CancelDialogContent(cancelBlocked, s)() },
            text = { CancelOrderAskContent(s)() },
        )
    }
}

/** Where the courier holding a delivery order is, as the order file's courier lifecycle reads ([CourierLifecycle.lifecycleState]). */
private fun venueOf(file: OrderFile?): VenueView {
    val state = file?.let { CourierLifecycle.lifecycleState(it) } ?: return VenueView(DeliveryStatus.NONE)
    val hold = state.hold
    val attempt = CourierLifecycle.openAttempt(state)
    val ret = CourierLifecycle.activeReturn(state)
    val mode = when (hold?.phase) {
        "returning" -> DeliveryStatus.RETURNING
        "unavailable" -> DeliveryStatus.UNAVAILABLE
        else -> if (!state.pickedUpAt.isNullOrBlank() && state.deliveredAt.isNullOrBlank()) DeliveryStatus.IN_TRANSIT else DeliveryStatus.NONE
    }
    return VenueView(
        mode, hold?.holderSub ?: state.courierSub.orEmpty(), state.courierName, hold?.takenAt ?: state.courierTakenAt.orEmpty(),
        attempt?.waitUntil, attemptId = attempt?.id, returnId = ret?.id, returnReason = ret?.reason,
    )
}
