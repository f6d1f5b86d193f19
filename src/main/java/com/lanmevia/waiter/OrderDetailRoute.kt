package com.lanmevia.waiter

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.orders.text.OrderStrings
import app.orders.text.Strings2
import app.orders.ui2.CancelReasonContent
import app.orders.ui2.OrderBillActions
import app.orders.ui2.OrderDetailSheet
import app.orders2.CourseGroup
import app.orders2.DeliveryStatus
import app.orders2.DetailUi
import app.orders2.MenuNames
import app.orders2.Order
import app.orders2.OrderCommandEntry
import app.orders2.VenueView
import com.lanmevia.waiter.i18n.Strings

/**
 * The detail sheet of the selected order over home: its items and statuses from the view model's
 * detail, and the order actions through the view model.
 */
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
) {
    val vm = activity.vm
    val d = detail.value as DetailUi
    @Suppress("UNCHECKED_CAST")
    val sendStatus = (lifecycleActions.value as Map<String, OrderCommandEntry>)[order.id]?.state
    // The order whose cancellation awaits a reason, and whether a manager has to cancel it instead.
    val cancelling = remember { mutableStateOf<Order?>(null) }
    val cancelBlocked = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val detailState = detail as State<DetailUi>
    val items = d.order?.items.orEmpty()
    // Courses are shown once an order has lines past the first course; held lines wait to be fired.
    val courses = if (items.none { (it.course ?: 1) > 1 }) emptyList() else items.groupBy { it.course ?: 1 }.toSortedMap()
        .map { (course, lines) -> CourseGroup(course, lines, lines.filter { it.held == true }.map { it.lineId }.toMutableList()) }
    OrderDetailSheet(
        strings = OrderStrings(),
        venue = VenueView(DeliveryStatus.NONE),
        detail = d,
        tableLabel = order.tableLabel,
        menuNames = MenuNames(),
        busy = d.pendingOrderAction,
        onDismiss = CloseDetailAction(activity, selected),
        onAccept = null,
        onReject = null,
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
        billActions = OrderBillActions("Bill", null, "Transfer", null, null),
        onFireCourse = { FireCourseHandler(activity, order)(it.heldLineIds) },
        onConfirmReturn = { vm.ordersCtl.finishLifecycle(it) },
        // The repository sends no customer_unavailable command; the panel offers it only to a courier holding the order.
        onMarkUnavailable = { _, _, _ -> },
        onSelectCourier = null,
        dismissLabel = os.dismissLabel,
        sendStatus = sendStatus,
        onRecheck = RecheckLifecycleAction(activity, order),
        onDismissStatus = DismissLifecycleAction(activity, order),
    )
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
