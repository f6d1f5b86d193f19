/*
 * Renders the scrolling body of an order-detail sheet in Compose. It shows a header, an optional
 * payment banner, guest and taker lines, then either a spinner, an error line or the item list
 * with totals, followed by payment, delivery and action sections, a progress panel and a notice.
 * Most values come from the loaded detail (`detailUi.order`) first and fall back to the summary in
 * `orderBill` while the detail is missing. Nullable callbacks decide which controls appear.
 * `undoState` is shared: this code reads it to size the bottom spacer and overlay the undo bar,
 * and item rows pass it, with `quantityState`, on to `onItemAction`.
 */
package app.orders.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.orders.items.courseOf
import app.orders.items.isSelectable
import app.orders.items.itemStatus
import app.orders.text.OrderInfo
import app.orders2.ActionHandler
import app.orders2.ActionState
import app.orders2.CourierLifecycle
import app.orders2.CourseGroup
import app.orders2.DetailUi
import app.orders2.MenuItemDto
import app.orders2.MenuNames
import app.orders2.NoteRules
import app.orders2.OrderFile
import app.orders2.OrderStatusMapper
import app.orders2.PaymentRules
import app.orders2.StatusRules

/**
 * Content of the order-detail bottom sheet.
 */
class OrderSheetContent(
    private val detailUi: DetailUi,
    private val orderBill: OrderFile,
    private val darkMode: Boolean,
    private val accepting: Boolean,
    private val onTake: (() -> Unit)?,
    private val strings: OrderInfo,
    private val menuNames: MenuNames,
    private val actionHandler: ActionHandler,
    private val sourceName: String,
    private val groupItems: ((String, Any?, Any?) -> Unit)?,
    private val items: List<Any?>,
    private val onHold: (() -> Unit)?,
    private val onEdit: (() -> Unit)?,
    private val onCancel: (() -> Unit)?,
    private val onShare: (() -> Unit)?,
    private val onDismiss: (() -> Unit)?,
    private val onShowBill: (() -> Unit)?,
    private val onTransfer: (() -> Unit)?,
    private val onPrecheck: (() -> Unit)?,
    private val progress: DeliveryProgress?,
    private val onClose: () -> Unit,
    private val onBannerAction: () -> Unit,
    private val currencyCode: String,
    private val onQuantityChange: ((String, Int) -> Unit)?,
    private val undoState: MutableState<UndoAction?>,
    private val quantityState: MutableState<String?>,
    private val onGroupToggle: ((String) -> Unit)?,
    private val orderId: String,
    private val courierLifecycle: CourierLifecycle,
    private val onAccept: ((String) -> Unit)?,
    private val onApply: ((String, Any?, Any?) -> Unit)?,
    private val onDecline: ((String) -> Unit)?,
    private val onRefresh: (() -> Unit)?,
    private val onRetry: (() -> Unit)?,
) {
    /**
     * The opt-in is required by `testTagsAsResourceId`, which is experimental. As an operator
     * extension on `ColumnScope`, this can only be invoked where a `ColumnScope` receiver is in
     * scope, such as inside a sheet's column content.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun ColumnScope.invoke() {
        // The outer `Box` lets the undo bar sit on top of the bottom edge of the scrolling column,
        // so it stays in place instead of scrolling away with the content.
        Box {
            // `testTagsAsResourceId` exposes the `testTag` values below, such as "order-guests",
            // as resource ids to tests that run outside Compose. The scroll state is remembered,
            // so the scroll position survives recomposition.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = true }
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // The loaded detail's status wins; the summary status is used when the detail
                // order or its status is null. This one value feeds the badge, the payment rules,
                // the action bar and the progress panel, so they always agree.
                val status = detailUi.order?.status ?: orderBill.status
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = strings.orderPrefix + orderBill.number,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge,
                            )
                            // A null or blank label adds nothing; any other label is shown dimmed
                            // in parentheses after the order number.
                            val label = orderBill.label
                            if (!label.isNullOrBlank()) {
                                Spacer(Modifier.width(6.dp))
                                Text(
                                    text = "($label)",
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                        Text(
                            text = orderBill.subtitle,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // A blank status is shown as a new order
                    OrderStatusBadge(strings, status?.ifBlank { "new" }, orderBill.paymentStatus)
                    IconButton(onClick = onClose) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
                // Only the banner's background tint depends on `darkMode`; it is drawn at 10%
                // alpha behind the banner content.
                if (orderBill.showsPaymentBanner) {
                    Spacer(Modifier.height(8.dp))
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = Color(if (darkMode) 0xFF22C55E else 0xFFEF4444).copy(alpha = 0.1f),
                    ) {
                        PaymentBanner(darkMode, onBannerAction, strings, accepting, detailUi)
                    }
                }
                // Guests come from the detail, else from the summary, and any value of zero or
                // below is treated as absent. For example, 0 hides the line, while 3 replaces
                // "{n}" in the template with "3".
                val guests = (detailUi.order?.guests ?: orderBill.guests)?.takeIf { it > 0 }
                if (guests != null) {
                    Text(
                        text = strings.guests.text().replace("{n}", guests.toString()),
                        modifier = Modifier.padding(top = 4.dp).testTag("order-guests"),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // `busy` is read once here and reused by the Take button and the progress panel.
                val busy = detailUi.busy
                // The taker row can only appear in accepting mode or when a Take callback exists.
                // Within that, it is drawn only if there is a taker name or a Take button to show.
                if (accepting || onTake != null) {
                    // A blank name on the detail's taker counts as missing, so the summary's
                    // `takerName` is used instead.
                    val takerName = detailUi.order?.taker?.name?.takeIf { it.isNotBlank() } ?: orderBill.takerName
                    if (!takerName.isNullOrBlank() || onTake != null) {
                        Spacer(Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (!takerName.isNullOrBlank()) {
                                Text(
                                    text = strings.takenBy.replace("{name}", takerName),
                                    modifier = Modifier.weight(1f),
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            } else {
                                // Without a name, this weighted spacer still pushes the Take
                                // button to the right edge.
                                Spacer(Modifier.weight(1f))
                            }
                            if (onTake != null) {
                                // The minimum height keeps a 48dp touch target, and the button is
                                // disabled while a request is in flight.
                                Button(
                                    onClick = onTake,
                                    modifier = Modifier.heightIn(min = 48.dp).testTag("order-take"),
                                    enabled = !busy,
                                ) {
                                    Text(strings.take)
                                }
                            }
                        }
                    }
                }
                HorizontalDivider(Modifier.padding(vertical = 12.dp))
                // Loading takes precedence over both error and order, and the fixed 200dp box
                // keeps the sheet from collapsing while it waits.
                if (detailUi.loading) {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(200.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                } else {
                    val error = detailUi.error
                    // When the error is null but the order is also null, nothing is drawn between
                    // the two dividers.
                    if (error == null) {
                        val order = detailUi.order
                        if (order != null) {
                            // In accepting mode, items whose status is "ready" are listed first.
                            // They are sorted by course, then by `readyAt`, and finally by
                            // original position, so ties keep list order. For example, if three
                            // ready items are at positions 0, 1 and 2 with courses 2, 1 and 1 and
                            // equal `readyAt`, the order becomes 1, 2, 0.
                            if (accepting) {
                                val readyItems = order.items.withIndex()
                                    .filter { itemStatus(it.value) == "ready" }
                                    .sortedWith(compareBy({ courseOf(it.value) }, { it.value.readyAt }, { it.index }))
                                    .map { it.value }
                                if (readyItems.isNotEmpty()) {
                                    // Keying `remember` on `actionHandler` keeps the same lambda
                                    // instance across recompositions until the handler itself
                                    // changes.
                                    val onServe = remember(actionHandler) { { item: MenuItemDto -> actionHandler(item) } }
                                    ReadyItemsSection(strings, readyItems, menuNames, detailUi.selectedIds, onServe)
                                    Spacer(Modifier.height(12.dp))
                                }
                            }
                            OrderInfoSection(strings, order, detailUi.meta, orderBill, sourceName)
                            Text(
                                text = strings.itemsTitle,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleSmall,
                            )
                            Spacer(Modifier.height(8.dp))
                            val orderItems = order.items
                            // Items are grouped by course only when more than one course exists
                            val groups = if (orderItems.any { courseOf(it) > 1 }) {
                                orderItems.groupBy { courseOf(it) }.toSortedMap().map { (course, courseItems) ->
                                    CourseGroup(course, courseItems, courseItems.filter { isSelectable(it) }.map { it.id })
                                }
                            } else {
                                emptyList()
                            }
                            // With no groups, every item is rendered in its original order without
                            // headers.
                            if (groups.isEmpty()) {
                                for (item in order.items) {
                                    ItemRow(item)
                                }
                            } else {
                                for (group in groups) {
                                    // A course header counts as selected when at least one of its
                                    // selectable items is in the current selection. Groups with no
                                    // selectable items therefore never count as selected.
                                    val anySelected = group.selectableIds.any { it in detailUi.selectedIds }
                                    CourseHeader(strings, group, anySelected, onGroupToggle)
                                    for (item in group.items) {
                                        ItemRow(item)
                                    }
                                }
                            }
                            HorizontalDivider(Modifier.padding(vertical = 12.dp))
                            // Items with status "cancelled" or "rejected" are left out of the sum.
                            // The extra charge is also excluded and shown on its own row. For
                            // example, items worth 10, 5 (cancelled) and 7 give a total of 17.
                            val total = order.items
                                .filter { itemStatus(it) !in listOf("cancelled", "rejected") }
                                .sumOf { it.total }
                            Row {
                                Text(
                                    text = strings.total,
                                    modifier = Modifier.weight(1f),
                                    style = MaterialTheme.typography.titleSmall,
                                )
                                Text(
                                    text = formatMoney(currencyCode, total),
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.titleSmall,
                                )
                            }
                            // The extra-charge row appears only for a strictly positive charge,
                            // prefixed with "+".
                            if (order.extraCharge > 0.0) {
                                Row {
                                    Text(
                                        text = strings.extraCharge,
                                        modifier = Modifier.weight(1f),
                                        color = MaterialTheme.colorScheme.primary,
                                    )
                                    Text(
                                        text = "+" + formatMoney(currencyCode, order.extraCharge),
                                        color = MaterialTheme.colorScheme.primary,
                                    )
                                }
                            }
                        }
                    } else {
                        // The raw error value is appended after the localized error label.
                        Text(
                            text = "${strings.error}: $error",
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }
                // The payment section needs a `groupItems` callback and approval from
                // `PaymentRules`. When the detail is not loaded, `channelCode` is null and the
                // rule is asked with that null.
                if (groupItems != null) {
                    val channelCode = detailUi.order?.channel?.code
                    if (PaymentRules.showsPayment(status, orderBill.serviceType, orderBill.paymentStatus, channelCode)) {
                        Spacer(Modifier.height(16.dp))
                        val payOrder = detailUi.order
                        // Paying is allowed only with a loaded order whose payment has no
                        // `closedAt` and whose stage is not final.
                        val canPay = payOrder != null &&
                            payOrder.payment?.closedAt.isNullOrBlank() &&
                            !OrderStatusMapper.isFinal(OrderStatusMapper.stageOf(payOrder))
                        // The note is trimmed; an empty result, or a status in
                        // `NoteRules.hiddenStatuses`, turns it into null.
                        val note = detailUi.order?.payment?.note?.trim().orEmpty()
                            .takeIf { it.isNotEmpty() && status !in NoteRules.hiddenStatuses }
                        val paymentMethod = detailUi.order?.payment?.method
                        // When `canPay` is false, the section is still shown, but with an empty
                        // item list and no hold callback.
                        PaymentSection(
                            strings,
                            note,
                            paymentMethod,
                            if (canPay) items else emptyList(),
                            detailUi.busy,
                            groupItems,
                            if (canPay) onHold else null,
                        )
                    }
                }
                // The delivery section is drawn for every loaded order; the service type and the
                // nullable courier callbacks are passed through unfiltered.
                val deliveryOrder = detailUi.order
                if (deliveryOrder != null) {
                    DeliverySection(
                        strings.courier,
                        deliveryOrder,
                        orderBill.serviceType,
                        orderId,
                        courierLifecycle,
                        onAccept,
                        onApply,
                        onDecline,
                        onRefresh,
                        onRetry,
                        strings.courierHint,
                    )
                }
                Spacer(Modifier.height(16.dp))
                val actionOrder = detailUi.order
                // With a loaded order, actions are ENABLED only if the status is not closed, the
                // payment has no `closedAt` and the stage is not final; otherwise they are HIDDEN.
                // Without a loaded order, they show LOADING only while loading an order whose
                // summary status is not closed, and are HIDDEN in every other case, including
                // after an error.
                val actionState = if (actionOrder != null) {
                    val enabled = !StatusRules.isClosed(actionOrder.status) &&
                        actionOrder.payment?.closedAt.isNullOrBlank() &&
                        !OrderStatusMapper.isFinal(OrderStatusMapper.stageOf(actionOrder))
                    if (enabled) ActionState.ENABLED else ActionState.HIDDEN
                } else {
                    if (detailUi.loading && !StatusRules.isClosed(orderBill.status)) ActionState.LOADING else ActionState.HIDDEN
                }
                OrderActionBar(
                    strings,
                    status,
                    detailUi.busy,
                    onEdit,
                    onCancel,
                    actionState,
                    onShare,
                    onDismiss,
                    onShowBill,
                    onTransfer,
                    onPrecheck,
                )
                // The progress panel receives the same status and busy flag as the controls above
                // it.
                if (progress != null) {
                    DeliveryProgressPanel(progress, status, busy)
                }
                // A non-null notice is shown as a tinted box at the end of the content.
                val notice = detailUi.notice
                if (notice != null) {
                    Spacer(Modifier.height(12.dp))
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                    ) {
                        Text(text = notice, modifier = Modifier.padding(12.dp))
                    }
                }
                // Leaves room for the undo bar when it is shown
                Spacer(Modifier.height(if (undoState.value != null) 72.dp else 24.dp))
                // This spacer is as tall as the navigation-bar inset, so the last content can
                // scroll clear of the system bar.
                Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars))
            }
            // Reading `undoState.value` during composition means that any change to it re-runs
            // this block, which adds or removes the bar and resizes the bottom spacer above.
            val undo = undoState.value
            if (undo != null) {
                // Aligned to the bottom of the `Box` and padded above the navigation bar, the undo
                // bar stays fixed while the column scrolls beneath it.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .semantics { testTagsAsResourceId = true }
                        .testTag("order-undo-bar"),
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.inverseSurface,
                ) {
                    // `UndoBar` receives the state holder itself as well as the current value.
                    UndoBar(undo, undoState, strings)
                }
            }
        }
    }

    /**
     * Both the flat path and the grouped path render items through this method, so selection and
     * actions behave the same in both. An item counts as selected if its id is in
     * `detailUi.selectedIds`. Each row action is passed to `onItemAction` together with the
     * accepting flag, the handler, the quantity callback and both shared states.
     */
    @Composable
    private fun ItemRow(item: MenuItemDto) {
        OrderItemRow(
            strings,
            item,
            currencyCode,
            menuNames,
            item.id in detailUi.selectedIds,
            accepting,
        ) { action ->
            onItemAction(action, item, accepting, actionHandler, onQuantityChange, strings, undoState, quantityState)
        }
        // An 8dp gap follows every row, including the last one.
        Spacer(Modifier.height(8.dp))
    }
}
