/*
 * Builds the Compose UI for an order's detail bottom sheet and its parts: item status buttons,
 * order action buttons, the bill section, course headers, the courier custody panel, the delivery
 * card, and status chips and banners. It also holds plain helpers that pack two floats into a
 * Long, format timestamps, and check host labels and IPv4/IPv6 text. OrderDetailSheet hosts a
 * ModalBottomSheet and forwards its many callbacks, plus shared message and cancel-target state,
 * into OrderSheetContent. Confirmation dialogs here are driven by remembered nullable "target"
 * states: setting a target shows the dialog, and resetting it to null on confirm or dismiss hides
 * it. Item status is read as a step number through statusStep, and the buttons write back plain
 * status strings through ItemStatusActions.setStatus. The IPv6 parser relies on isHexGroup and
 * parseIpv4Address.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)

package app.orders.ui2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.common.CancelMode
import app.common.cancelMode
import app.common.statusStep
import app.orders.ui2.DeliveryDetailsContent
import app.icons.AcceptIcon
import app.icons.CancelIcon
import app.icons.PrepareIcon
import app.icons.ServeIcon
import app.items.itemStatus
import app.net.Ipv4Address
import app.net.Ipv6Address
import app.orders.text.CourierStrings
import app.orders.text.OrderStrings
import app.orders2.ActionState
import app.orders2.AttentionStatus
import app.orders2.ControlState
import app.orders2.CourseGroup
import app.orders2.CustodyKind
import app.orders2.CustodyRules
import app.orders2.CustodyState
import app.orders2.DeliveryOptions
import app.orders2.DetailUi
import app.orders2.MenuNames
import app.orders2.Order
import app.orders2.OrderItem
import app.orders2.OrderStatusMapper
import app.orders2.RetryStateParser
import app.orders2.ActionState as SendStatus
import app.orders2.SendStatus as SendState
import app.orders2.VenueView
import app.serve.ToServeContent
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Entry point of the detail sheet. It owns the transient message state and the id of the item
 * whose cancellation is awaiting confirmation, and passes every callback through to
 * OrderSheetContent. The item-cancel dialog is drawn after the sheet, outside its content, and
 * only while cancelTarget is non-null.
 */
@Composable
fun OrderDetailSheet(
    strings: OrderStrings,
    venue: VenueView,
    detail: DetailUi,
    tableLabel: String?,
    menuNames: MenuNames,
    busy: Boolean,
    onDismiss: () -> Unit,
    onAccept: (() -> Unit)?,
    onReject: (() -> Unit)?,
    onAddItems: (() -> Unit)?,
    onPay: (() -> Unit)?,
    onMarkPaid: (() -> Unit)?,
    onItemStatus: (String, String) -> Unit,
    onMarkAwaitingPickup: (() -> Unit)? = null,
    onCancelOrder: (() -> Unit)? = null,
    onCallCourier: (() -> Unit)?,
    courses: List<CourseGroup> = emptyList(),
    onMoveItem: ((String, String, String) -> Unit)? = null,
    onOpenBill: (() -> Unit)? = null,
    readOnly: Boolean,
    onItemStatusOverride: ((String, String) -> Unit)?,
    onRefresh: (() -> Unit)?,
    billActions: OrderBillActions,
    onFireCourse: ((CourseGroup) -> Unit)?,
    note: String? = null,
    onConfirmReturn: (Order) -> Unit,
    onMarkUnavailable: (Order, String, String) -> Unit,
    onSelectCourier: ((String) -> Unit)?,
    dismissLabel: String,
    sendStatus: SendStatus?,
    onRecheck: (() -> Unit)?,
    onDismissStatus: (() -> Unit)?,
    onTake: (() -> Unit)? = null,
) {
    val messageState = remember { mutableStateOf<TransientMessage?>(null) }
    // The effect below is keyed on the message id rather than on the state. It restarts only when
    // a message with a different id appears, not on every recomposition, and it is cancelled if
    // the message changes before the delay ends.
    val messageId = messageState.value?.id
    // Each new message clears itself after a while.
    LaunchedEffect(messageId) { clearAfterDelay(messageState) }
    // Id of the item whose cancellation awaits confirmation.
    val cancelTarget = remember { mutableStateOf<String?>(null) }
    // A caller-supplied override takes precedence. Otherwise onItemStatus is wrapped in a lambda
    // remembered against onItemStatus, so the wrapper keeps the same identity until the callback
    // itself changes.
    val itemAction = onItemStatusOverride ?: remember(onItemStatus) {
        { id: String, status: String -> onItemStatus(id, status) }
    }
    // A new handler is created on each composition. It shares messageState with the sheet, so
    // messages it posts go through the same auto-clearing path.
    val itemHandler = ActionHandler(itemAction, strings, messageState)
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half-expanded state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        // Arguments are passed by position, so their order must match OrderSheetContent's
        // parameter list. Several callbacks share the type (() -> Unit)?, so swapping two of them
        // still compiles.
        OrderSheetContent(
            detail,
            venue,
            busy,
            readOnly,
            onRefresh,
            strings,
            menuNames,
            itemHandler,
            onMarkAwaitingPickup,
            onCancelOrder,
            courses,
            onMoveItem,
            onAddItems,
            onAccept,
            onReject,
            onPay,
            onOpenBill,
            note,
            onCallCourier,
            billActions,
            onDismiss,
            onMarkPaid,
            tableLabel,
            onItemStatus,
            messageState,
            cancelTarget,
            onFireCourse,
            dismissLabel,
            sendStatus,
            onConfirmReturn,
            onMarkUnavailable,
            onSelectCourier,
            onRecheck,
            onDismissStatus,
            onTake,
        )
    }
    // The cancel dialog is composed alongside the sheet. Its dismiss and dismiss button both reset
    // cancelTarget to null. The confirm button receives onItemStatus directly rather than
    // itemAction, so the override does not apply to confirmed cancellations.
    val cancelItemId = cancelTarget.value
    if (cancelItemId != null) {
        AlertDialog(
            onDismissRequest = { cancelTarget.value = null },
            confirmButton = { CancelItemConfirmButton(onItemStatus, cancelItemId, cancelTarget, strings) },
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("item-cancel-confirm-dialog"),
            dismissButton = { CancelItemDismissButton(cancelTarget, strings) },
            text = { CancelItemText(strings) },
        )
    }
}

@Composable
@NonRestartableComposable
fun StatusStepButton(
    currentStep: Int,
    enabled: Boolean,
    actions: ItemStatusActions,
    step: Int,
    color: Color,
    icon: ImageVector,
    testTag: String,
) {
    // A cancelled item (step -1) never counts as having reached any step.
    val reached = currentStep >= step
    // Status the item moves to when this step is tapped; null when the step can't be taken.
    val target = if (currentStep < step && currentStep >= 0) {
        // This branch runs only when the step is ahead of the current one. The target is therefore
        // the step's own forward status. For example, currentStep 0 with step 2 gives "preparing",
        // and currentStep 1 with step 3 gives "served".
        when (step) {
            1 -> if (currentStep >= 1) "new" else "accepted"
            2 -> if (currentStep >= 2) "accepted" else "preparing"
            3 -> if (currentStep >= 3) "preparing" else "served"
            else -> null
        }
    } else {
        // Steps that are already reached, and any step of a cancelled item, have no target.
        // Tapping them does nothing here; going back is done through the revert menu in
        // ItemStatusControls.
        null
    }
    // A reached step is filled with its own color at 20% alpha. An unreached step gets a faint
    // neutral fill and a dimmed icon tint.
    val background = if (reached) {
        color.copy(alpha = 0.2f)
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
    }
    val tint = if (reached) color else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
    // The outer 48dp circle is the touch target and the inner 38dp circle is the visible disc.
    // Clicks are enabled only when the caller allows them and a target exists.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .testTag(testTag)
            .clickable(enabled = enabled && target != null, onClick = { if (target != null) actions.setStatus(target) }),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(background),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, null, Modifier.size(20.dp), tint = tint)
        }
    }
}

/**
 * Puts the raw IEEE bits of first in the upper 32 bits and those of second in the lower 32 bits,
 * so both floats can be recovered exactly from the Long.
 */
fun packFloats(first: Float, second: Float): Long {
    val high = first.toRawBits().toLong()
    // toLong sign-extends, so a float with its sign bit set, such as -1f, would otherwise fill the
    // upper half with ones. The mask prevents this for the low half. For the high half, the shift
    // by 32 discards the extended bits anyway.
    return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

/**
 * Dialog for reporting a courier as unavailable. It collects a reason and a free-text note, then
 * calls onConfirm(reason, note).
 */
@Composable
fun MarkUnavailableDialog(
    strings: CourierStrings,
    dismissLabel: String,
    onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit,
) {
    // State is remembered inside the dialog, so each time the dialog re-enters composition it
    // starts again at the first reason with an empty note. first() throws if
    // CustodyRules.unavailableReasons is empty.
    val reason = remember { mutableStateOf(CustodyRules.unavailableReasons.first()) }
    val note = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { UnavailableConfirmButton(onConfirm, reason, note, strings) },
        modifier = Modifier.semantics { testTagsAsResourceId = true },
        dismissButton = { DialogDismissButton(onDismiss, dismissLabel) },
        title = { UnavailableTitle(strings) },
        text = { UnavailableReasonPicker(strings, reason, note) },
    )
}

/**
 * Unlike StatusStepButton, this button is always clickable while enabled and sends the fixed
 * status chosen by its caller. Here `active` only affects the colors. There is no separate, larger
 * touch ring; the 36dp circle is both the hit area and the visible disc.
 */
@Composable
@NonRestartableComposable
fun StatusToggleButton(
    enabled: Boolean,
    actions: ItemStatusActions,
    active: Boolean,
    color: Color,
    icon: ImageVector,
    status: String,
    testTag: String,
) {
    val background = if (active) {
        color.copy(alpha = 0.2f)
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
    }
    val tint = if (active) color else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f)
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(background)
            .testTag(testTag)
            .clickable(enabled = enabled, onClick = { actions.setStatus(status) }),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = tint)
    }
}

@Composable
fun OrderBillSection(billActions: OrderBillActions, status: String, busy: Boolean) {
    // Once an order is paid or cancelled, the bill and transfer buttons are hidden, but the
    // precheck note below is still shown.
    val closed = status == "paid" || status == "cancelled"
    val gap = 8.dp
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = gap),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        if (!closed) {
            val onBill = billActions.onShowBill
            val onTransfer = billActions.onTransfer
            // The row is composed only if at least one of the two actions exists. When only one
            // exists, its weight(1f) makes it fill the row.
            if (onBill != null || onTransfer != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(gap)) {
                    val bill = billActions.onShowBill
                    if (bill != null) {
                        // The bill button ignores busy; only the transfer button is disabled while
                        // an action is in progress.
                        OutlinedButton(
                            onClick = bill,
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 48.dp)
                                .testTag("order-bill"),
                        ) {
                            BillButtonLabel(0, billActions)
                        }
                    }
                    if (onTransfer != null) {
                        OutlinedButton(
                            onClick = onTransfer,
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = 48.dp)
                                .testTag("order-transfer"),
                            enabled = !busy,
                        ) {
                            BillButtonLabel(1, billActions)
                        }
                    }
                }
            }
        }
        // The precheck note is shown whatever the order's status, including closed orders.
        val precheckAt = billActions.precheckNote
        if (precheckAt != null) {
            Text(
                text = "" + precheckAt,
                modifier = Modifier.testTag("order-precheck-at"),
                color = Color(0xFF059669),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * The expanded flag starts collapsed and is owned here, then passed down. It is held with remember
 * only, so it resets when the panel leaves composition.
 */
@Composable
fun CoursesPanel(
    strings: OrderStrings,
    status: String,
    label: String?,
    courses: List<CourseGroup>,
    busy: Boolean,
    onMoveItem: ((String, String, String) -> Unit)?,
    onOpen: (() -> Unit)?,
) {
    val expanded = remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f),
    ) {
        CoursesPanelContent(strings, label, courses, onOpen, status, busy, expanded, onMoveItem)
    }
}

@Composable
fun CourseHeader(
    strings: OrderStrings,
    course: CourseGroup,
    busy: Boolean,
    onFire: ((CourseGroup) -> Unit)?,
) {
    // An empty course still gets a header, using the "empty" template and the default text color,
    // but no fire button.
    val hasItems = course.items.isNotEmpty()
    val number = course.course
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 6.dp)
            .testTag("order-course-$number"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val title = if (hasItems) {
            // The {n} placeholder is replaced with the course number. For course 2 the template
            // "Course {n}" becomes "Course 2".
            strings.courses.withItems.replace("{n}", number.toString())
        } else {
            strings.courses.empty.replace("{n}", number.toString())
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = if (hasItems) Color(0xFFB45309) else MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
        )
        // Firing requires at least one item and a handler, and is blocked while busy.
        if (hasItems && onFire != null) {
            Button(
                onClick = { onFire(course) },
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .testTag("order-fire-course-$number"),
                enabled = !busy,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEA580C), contentColor = Color.White),
            ) {
                FireCourseLabel(strings, course)
            }
        }
    }
}

/**
 * Shows courier custody for an order: in transit, unavailable, or returning. It also shows
 * dispatch attention and the last send status, and owns the unavailable and return confirmation
 * dialogs.
 */
@Composable
fun CustodyPanel(
    strings: CourierStrings,
    order: Order,
    dispatchedCourierId: String?,
    courierLabel: String?,
    sendStatus: SendStatus?,
    onCallCourier: ((Order) -> Unit)?,
    onMarkUnavailable: (Order, String, String) -> Unit,
    onConfirmReturn: (Order) -> Unit,
    onRecheck: (() -> Unit)?,
    onDismissStatus: (() -> Unit)?,
    dismissLabel: String,
) {
    // Wall-clock time in millis. It is compared against an unavailable attempt's deadline to
    // decide whether the attempt is overdue.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val orderId = order.id
    // Keeps `now` current so overdue deadlines show up without a refresh.
    LaunchedEffect(orderId) { runClock(now) }
    val record = CustodyRules.record(order)
    val nowMillis = now.longValue
    // Custody kind is decided in a fixed order: an inactive record gives NONE; open return info
    // gives RETURNING with the return id and start time; a state that is neither "returning" nor a
    // self-return state gives UNAVAILABLE if an attempt is open, otherwise IN_TRANSIT; everything
    // else gives RETURNING with no return id.
    val custody = if (!CustodyRules.isActive(record)) {
        CustodyState(kind = CustodyKind.NONE)
    } else {
        val courierId = CustodyRules.clean(record.courierId)
        // A name that is empty after cleaning becomes null, so later display falls back to the
        // courier id.
        val courierName = CustodyRules.clean(record.courierName).takeIf { it.isNotEmpty() }
        val courierPhone = CustodyRules.clean(record.courierPhone)
        val state = CustodyRules.normalize(record.state)
        val returnInfo = CustodyRules.returnInfo(record)
        val selfReturnStates = CustodyRules.selfReturnStates
        // Open return info takes priority over the record's state, even if the state still reads
        // as in transit.
        if (returnInfo != null) {
            CustodyState(
                kind = CustodyKind.RETURNING,
                courierId = courierId,
                courierName = courierName,
                courierPhone = courierPhone,
                selfReturn = selfReturnStates.contains(state),
                returnId = returnInfo.id,
                returnSince = returnInfo.since,
            )
        } else if (state != "returning" && !selfReturnStates.contains(state)) {
            val attempt = CustodyRules.openAttempt(record)
            if (attempt != null) {
                val deadline = attempt.deadline
                CustodyState(
                    kind = CustodyKind.UNAVAILABLE,
                    courierId = courierId,
                    courierName = courierName,
                    courierPhone = courierPhone,
                    deadline = deadline,
                    overdue = CustodyRules.parseTime(deadline)?.let { nowMillis >= it } ?: false,
                    attemptId = attempt.id,
                )
            } else {
                CustodyState(
                    kind = CustodyKind.IN_TRANSIT,
                    courierId = courierId,
                    courierName = courierName,
                    courierPhone = courierPhone,
                )
            }
        } else {
            CustodyState(
                kind = CustodyKind.RETURNING,
                courierId = courierId,
                courierName = courierName,
                courierPhone = courierPhone,
                selfReturn = selfReturnStates.contains(state),
            )
        }
    }
    // Dispatch is needed only when all four checks hold: the order's type (trimmed) is "delivery";
    // there is no dispatched courier id (blank counts as none); the normalized status is "ready"
    // or "awaiting_pickup"; and no courier is assigned.
    val assignedCourierId = order.assignment?.courierId
    // A ready delivery order nobody has picked up yet.
    val needsDispatch = order.type?.trim() == "delivery" &&
        (dispatchedCourierId == null || dispatchedCourierId.isBlank()) &&
        listOf("ready", "awaiting_pickup").contains(CustodyRules.normalize(order.status)) &&
        (assignedCourierId == null || assignedCourierId.isBlank())
    val retry = RetryStateParser.parseRetryState(order.retryState)
    // Attention applies only when dispatch is needed and a retry state parses. "scheduled" and
    // "assigning" count as pending, "exhausted" as exhausted, and any other phase as failed.
    val attention = if (needsDispatch && retry != null) {
        val phase = retry.state
        if (phase != "scheduled" && phase != "assigning") {
            if (phase == "exhausted") AttentionStatus.ATTENTION_EXHAUSTED else AttentionStatus.ATTENTION_FAILED
        } else {
            AttentionStatus.PENDING
        }
    } else {
        AttentionStatus.NONE
    }
    val kind = custody.kind
    // Nothing is drawn when there is no custody, no send status and no attention. Because this
    // return comes before the remembers below, they are composed only while the panel is visible.
    if (kind == CustodyKind.NONE && sendStatus == null && attention == AttentionStatus.NONE) {
        return
    }
    // Dialog targets are keyed on orderId, so an open dialog is dropped when the order shown
    // changes.
    val unavailableTarget = remember(orderId) { mutableStateOf<Order?>(null) }
    val returnTarget = remember(orderId) { mutableStateOf<Order?>(null) }
    // A send is treated as pending for every state except REJECTED, including the uncertain ones.
    val sendPending = sendStatus != null && sendStatus.state != SendState.REJECTED
    Spacer(Modifier.height(12.dp))
    // The overdue color wins over the active-custody color. The neutral fill is used only for
    // panels shown because of a send status or attention alone.
    val background = if (custody.overdue) {
        MaterialTheme.colorScheme.errorContainer
    } else if (kind != CustodyKind.NONE) {
        MaterialTheme.colorScheme.tertiaryContainer
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f)
    }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("order-detail-custody"),
        shape = RoundedCornerShape(8.dp),
        color = background,
    ) {
        OrderCustodyContent(
            custody,
            record,
            strings,
            courierLabel,
            attention,
            order,
            sendStatus,
            onCallCourier,
            sendPending,
            onMarkUnavailable,
            onConfirmReturn,
            unavailableTarget,
            returnTarget,
            onRecheck,
            onDismissStatus,
            dismissLabel,
        )
    }
    // The unavailable dialog opens when the content sets unavailableTarget. Confirming calls the
    // handler first and then clears the target, so the dialog closes after the callback returns.
    val unavailableOrder = unavailableTarget.value
    if (unavailableOrder != null) {
        MarkUnavailableDialog(
            strings,
            dismissLabel,
            { reason, note ->
                onMarkUnavailable(unavailableOrder, reason, note)
                unavailableTarget.value = null
            },
            { unavailableTarget.value = null },
        )
    }
    val returnOrder = returnTarget.value
    if (returnOrder != null) {
        // The order label is "#" followed by the number when a number exists, otherwise the raw
        // id, otherwise an empty string. For example, number 42 gives "#42".
        val orderLabel = returnOrder.number?.let { "#$it" } ?: returnOrder.id ?: ""
        // Self-return states use their own confirmation wording. The {courier} placeholder gets
        // the courier's name, or the courier id when no name is known.
        val template = if (custody.selfReturn) strings.selfReturnConfirm else strings.returnConfirm
        val message = template
            .replace("{order}", orderLabel)
            .replace("{courier}", custody.courierName ?: custody.courierId)
        AlertDialog(
            onDismissRequest = { returnTarget.value = null },
            confirmButton = { ReturnConfirmButton(onConfirmReturn, returnOrder, returnTarget, strings) },
            modifier = Modifier.semantics { testTagsAsResourceId = true },
            dismissButton = { ReturnDismissButton(returnTarget, dismissLabel) },
            title = { ReturnTitle(strings) },
            text = { Text(message) },
        )
    }
}

/**
 * Card with customer contact, address, notes and delivery options. It is skipped entirely when it
 * would have nothing to show.
 */
@Composable
fun OrderDeliveryCard(
    strings: OrderStrings,
    order: Order,
    options: DeliveryOptions,
    venue: VenueView,
    label: String?,
) {
    val customer = order.customer
    val type = order.type
    // Any non-blank type other than "dine-in" counts as a delivery. For example, "takeaway" does,
    // while null or "   " does not.
    val isDelivery = type != null && !type.isBlank() && type != "dine-in"
    val phone = customer?.phone
    val delivery = order.delivery
    // Nothing worth showing: no contact, address or notes, and not a delivery order.
    if (phone.isNullOrBlank() &&
        customer?.name.isNullOrBlank() &&
        delivery?.address.isNullOrBlank() &&
        delivery?.notes.isNullOrBlank() &&
        order.addressNote.isNullOrBlank() &&
        order.comment.isNullOrBlank() &&
        !isDelivery
    ) {
        // Returning here also skips the trailing spacer, so a hidden card leaves no gap.
        return
    }
    // The Android context is read here and passed down to the details content, which receives it
    // as a plain parameter.
    val context: Context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f),
    ) {
        DeliveryDetailsContent(delivery, strings, order, customer, options, context, label, venue)
    }
    Spacer(Modifier.height(12.dp))
}

/**
 * Delivery-status pill whose color comes from deliveryStatusColor. Statuses that canonicalize to
 * "returning" use the custody wording; all others go through deliveryStatusLabel with the
 * fallback.
 */
@Composable
fun DeliveryStatusChip(strings: OrderStrings, status: String?, fallback: String?) {
    val color = deliveryStatusColor(status)
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.18f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        // The status is trimmed and lower-cased with Locale.ROOT before canonicalizing, so "
        // Returning " matches and device locale rules cannot change the letters.
        val normalized = status?.trim()?.lowercase(Locale.ROOT)
        val label = if (OrderStatusMapper.canonical(normalized) == "returning") {
            strings.custody.returning
        } else {
            deliveryStatusLabel(strings, status, fallback)
        }
        Text(
            text = label,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

@Composable
fun OrderItemCard(
    strings: OrderStrings,
    item: OrderItem,
    label: String?,
    menuNames: MenuNames,
    selected: Boolean,
    enabled: Boolean,
    actions: ItemStatusActions,
) {
    // Step -1 marks a cancelled item. Steps 1–3 each have their own accent color. Any other step,
    // such as 0 for a new item, has no accent, and the card uses the plain surface color.
    val status = itemStatus(item)
    val step = statusStep(status)
    val cancelled = step == -1
    val accent = if (cancelled) {
        Color(0xFFEF4444)
    } else if (step == 3) {
        Color(0xFF22C55E)
    } else if (step == 2) {
        Color(0xFFF59E0B)
    } else if (step == 1) {
        Color(0xFF3B82F6)
    } else {
        null
    }
    // The accent is applied at only 8% alpha as the card's background tint.
    val tint = accent?.copy(alpha = 0.08f)
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = tint ?: MaterialTheme.colorScheme.surface,
        tonalElevation = 1.dp,
    ) {
        ItemRowContent(item, strings, enabled, status, selected, actions, step, cancelled, menuNames, label)
    }
}

@Composable
fun OrderStatusChip(strings: OrderStrings, status: String) {
    // Matching is exact and case-sensitive. Any status not listed, for example "placed" or
    // "awaiting_pickup", shows the generic label in gray.
    val (label, color) = when (status) {
        "accepted" -> strings.statusAccepted to Color(0xFF3B82F6)
        "preparing" -> strings.statusPreparing to Color(0xFFF97316)
        "served" -> strings.statusServed to Color(0xFF22C55E)
        "rejected" -> strings.statusRejected to Color(0xFFEF4444)
        "paid" -> strings.statusPaid to Color(0xFF059669)
        "ready" -> strings.statusReady to Color(0xFFEAB308)
        "cancelled" -> strings.statusCancelled to Color(0xFFEF4444)
        else -> strings.statusOther to Color(0xFF6B7280)
    }
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.18f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(
            text = label,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
fun SendStatusBanner(
    strings: CourierStrings,
    sendStatus: SendStatus,
    onRecheck: (() -> Unit)?,
    onDismiss: (() -> Unit)?,
    dismissLabel: String,
) {
    // Maps the send state to a message and an error flag. Only sending and waiting are non-error.
    // REJECTED picks its text from the reason code, and several codes share a text: "order_closed"
    // reuses notPickedUp, "write_forbidden" reuses unauthorized, and "read" reuses unknown.
    // Unknown codes, or no reason, give the generic rejection.
    val (message, isError) = when (sendStatus.state) {
        SendState.SENDING, SendState.WAITING -> strings.sending to false
        SendState.UNCONFIRMED -> strings.unconfirmed to true
        SendState.UNKNOWN -> strings.unknown to true
        SendState.REJECTED -> {
            val reason = sendStatus.reason
            val text = if (reason != null) {
                when (reason) {
                    "not_picked_up" -> strings.notPickedUp
                    "return_open" -> strings.returnOpen
                    "attempt_open" -> strings.attemptOpen
                    "stale_assignment" -> strings.staleAssignment
                    "read" -> strings.unknown
                    "no_open_attempt" -> strings.noOpenAttempt
                    "self_receive" -> strings.selfReceive
                    "order_closed" -> strings.notPickedUp
                    "unauthorized" -> strings.unauthorized
                    "changed" -> strings.changed
                    "no_open_return" -> strings.noOpenReturn
                    "no_credentials" -> strings.noCredentials
                    "write_forbidden" -> strings.unauthorized
                    else -> strings.rejected
                }
            } else {
                strings.rejected
            }
            text to true
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("order-lifecycle-state")
            .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        val color = if (isError) {
            MaterialTheme.colorScheme.error
        } else {
            MaterialTheme.colorScheme.onSurface
        }
        val state = sendStatus.state
        Text(
            text = message,
            modifier = Modifier.testTag("order-lifecycle-" + state.name.lowercase(Locale.ROOT)),
            color = color,
            style = MaterialTheme.typography.bodySmall,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Recheck is offered only when the outcome is uncertain (unconfirmed or unknown) and a
            // handler exists.
            val uncertain = state == SendState.UNCONFIRMED || state == SendState.UNKNOWN
            if (uncertain && onRecheck != null) {
                OutlinedButton(
                    onClick = onRecheck,
                    modifier = Modifier.testTag("order-lifecycle-recheck"),
                ) {
                    RecheckLabel(strings)
                }
            }
            // Dismiss is hidden while the send is still in flight, so an active sending or waiting
            // banner cannot be cleared.
            if (state != SendState.SENDING && state != SendState.WAITING && onDismiss != null) {
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.testTag("order-lifecycle-dismiss"),
                ) {
                    Text(dismissLabel)
                }
            }
        }
    }
}

@Composable
fun TintedBadge(text: String, color: Color, testTag: String) {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.14f))
            .padding(horizontal = 8.dp, vertical = 2.dp)
            .testTag(testTag),
    ) {
        Text(
            text = text,
            color = color,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Vertical stack of the order-level actions. Each button appears only when its callback exists and
 * the status allows it, and every button is disabled while busy.
 */
@Composable
fun OrderActionButtons(
    strings: OrderStrings,
    status: String,
    busy: Boolean,
    onAddItems: (() -> Unit)?,
    onAwaitingPickup: () -> Unit,
    awaitingPickup: ControlState,
    onPay: (() -> Unit)?,
    onMarkPaid: (() -> Unit)?,
    onAccept: (() -> Unit)?,
    onReject: (() -> Unit)?,
    onCancel: (() -> Unit)?,
) {
    // "paid" and "cancelled" close the order for adding items, awaiting pickup and the bill
    // section.
    val closed = status == "paid" || status == "cancelled"
    val gap = 8.dp
    Column(verticalArrangement = Arrangement.spacedBy(gap)) {
        // Accept and reject are offered only for a "placed" order. If only one callback exists,
        // its weight(1f) makes it take the full row.
        if (status == "placed" && (onAccept != null || onReject != null)) {
            Row(horizontalArrangement = Arrangement.spacedBy(gap)) {
                if (onReject != null) {
                    OutlinedButton(
                        onClick = onReject,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("order-reject"),
                        enabled = !busy,
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFDC2626)),
                    ) {
                        RejectOrderLabel(strings)
                    }
                }
                if (onAccept != null) {
                    Button(
                        onClick = onAccept,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("order-accept"),
                        enabled = !busy,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB), contentColor = Color.White),
                    ) {
                        AcceptOrderLabel(strings)
                    }
                }
            }
        }
        if (!closed && onAddItems != null) {
            OutlinedButton(
                onClick = onAddItems,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("order-add-items"),
                enabled = !busy,
            ) {
                AddItemsLabel(strings)
            }
        }
        // This button is hidden when the order is already awaiting pickup, when the order is
        // closed, or when awaitingPickup is HIDDEN.
        if (status != "awaiting_pickup" && !closed && awaitingPickup != ControlState.HIDDEN) {
            // Any ControlState other than HIDDEN and ENABLED still shows the button, but disabled.
            val enabled = !busy && awaitingPickup == ControlState.ENABLED
            Button(
                onClick = onAwaitingPickup,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("order-awaiting-pickup"),
                enabled = enabled,
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF6366F1), contentColor = Color.White),
            ) {
                AwaitingPickupLabel(strings)
            }
        }
        // Pay takes precedence over mark-paid; only one of them is shown. Both remain available
        // for a cancelled order, since only "paid" hides them.
        if (status != "paid") {
            if (onPay != null) {
                Button(
                    onClick = onPay,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("order-pay"),
                    enabled = !busy,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669), contentColor = Color.White),
                ) {
                    PayLabel(strings)
                }
            } else if (onMarkPaid != null) {
                Button(
                    onClick = onMarkPaid,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("order-mark-paid"),
                    enabled = !busy,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF059669), contentColor = Color.White),
                ) {
                    MarkPaidLabel(strings)
                }
            }
        }
        // Cancel is hidden for "placed", where reject serves instead, and for orders already
        // cancelled. It stays for paid orders.
        if (onCancel != null && (status != "cancelled" && status != "placed")) {
            TextButton(
                onClick = onCancel,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("order-cancel"),
                enabled = !busy,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                ),
            ) {
                CancelOrderLabel(strings)
            }
        }
    }
}

/**
 * Row of three step buttons, plus an optional cancel button and a "more" menu that offers to
 * revert the last step.
 */
@Composable
fun ItemStatusControls(
    strings: OrderStrings,
    status: String,
    enabled: Boolean,
    actions: ItemStatusActions,
) {
    val step = statusStep(status)
    val menuExpanded = remember { mutableStateOf(false) }
    // Status the item falls back to when its last step is undone.
    val revertTo = when (status) {
        "accepted" -> "new"
        "preparing" -> "accepted"
        "served" -> "ready"
        "ready" -> "preparing"
        else -> null
    }
    // The cancel button is shown for both UNDO and CONFIRM modes. It always calls
    // actions.cancel(), and any difference between the two modes is left to that handler.
    val cancel = cancelMode(status)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // All three buttons get the same current step. Each computes its own forward target, so
        // only the next unreached step actually moves the item.
        StatusStepButton(step, enabled, actions, 1, Color(0xFF3B82F6), AcceptIcon, "item-accept")
        StatusStepButton(step, enabled, actions, 2, Color(0xFFF59E0B), PrepareIcon, "item-prepare")
        StatusStepButton(step, enabled, actions, 3, Color(0xFF22C55E), ServeIcon, "item-serve")
        Spacer(Modifier.weight(1f))
        if (cancel == CancelMode.UNDO || cancel == CancelMode.CONFIRM) {
            IconButton(
                onClick = { actions.cancel() },
                modifier = Modifier
                    .size(48.dp)
                    .testTag("item-cancel"),
                enabled = enabled,
            ) {
                CancelItemIcon(strings)
            }
        }
        // The menu's open state is local. ItemMoreMenuContent receives it so it can close the menu
        // after an action.
        if (revertTo != null) {
            Box {
                IconButton(
                    onClick = { menuExpanded.value = true },
                    modifier = Modifier
                        .size(48.dp)
                        .testTag("item-more"),
                    enabled = enabled,
                ) {
                    MoreActionsIcon(strings)
                }
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                ) {
                    ItemMoreMenuContent(actions, revertTo, strings, menuExpanded)
                }
            }
        }
    }
}

/**
 * Tinted panel listing items ready to be served. Selection state and toggling are owned by the
 * caller and passed through to ToServeContent.
 */
@Composable
fun ToServePanel(
    strings: OrderStrings,
    items: ArrayList<OrderItem>,
    menuNames: MenuNames,
    selected: Set<String>,
    onToggle: (String) -> Unit,
) {
    val accent = Color(0xFFB45309)
    val background = Color(0xFFEAB308).copy(alpha = 0.12f)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("order-to-serve"),
        shape = RoundedCornerShape(10.dp),
        color = background,
    ) {
        ToServeContent(strings, items, accent, selected, menuNames, onToggle)
    }
}

/**
 * Toggle variant of the status row. A reached toggle steps the item back one status when tapped;
 * an unreached toggle moves it to its own status. For example, at step 2: accept sends "new",
 * prepare sends "accepted", and serve sends "served".
 */
@Composable
fun ItemStatusToggles(step: Int, cancelled: Boolean, enabled: Boolean, actions: ItemStatusActions) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            StatusToggleButton(
                enabled,
                actions,
                step >= 1,
                Color(0xFF3B82F6),
                AcceptIcon,
                if (step >= 1) "new" else "accepted",
                "item-accept",
            )
            StatusToggleButton(
                enabled,
                actions,
                step >= 2,
                Color(0xFFF59E0B),
                PrepareIcon,
                if (step >= 2) "accepted" else "preparing",
                "item-prepare",
            )
            StatusToggleButton(
                enabled,
                actions,
                step >= 3,
                Color(0xFF22C55E),
                ServeIcon,
                if (step >= 3) "preparing" else "served",
                "item-serve",
            )
        }
        Spacer(Modifier.weight(1f))
        // Cancel sits apart at the end of the row and flips between "cancelled" and "new".
        // Restoring an item therefore returns it to "new", not to the status it had before.
        StatusToggleButton(
            enabled,
            actions,
            cancelled,
            Color(0xFFEF4444),
            CancelIcon,
            if (cancelled) "new" else "cancelled",
            "item-cancel",
        )
    }
}

/**
 * Parses with the same rules as custody deadlines and formats the time as 24-hour "HH:mm" in the
 * device's default time zone.
 */
fun formatTimestamp(value: String?): String {
    val millis = CustodyRules.parseTime(value)
    val formatted = if (millis != null) {
        Instant.ofEpochMilli(millis)
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("HH:mm"))
    } else {
        null
    }
    // Null or unparseable input yields an empty string, never an exception.
    return formatted ?: ""
}

// One to four hex digits.
fun isHexGroup(group: String): Boolean {
    val length = group.length
    // For example, "0db8" and "F" pass, while "" and "12345" fail on length, and "0x1" fails on
    // its character.
    if (length in 1..4) {
        for (ch in group) {
            if (ch !in '0'..'9' && ch !in 'a'..'f' && ch !in 'A'..'F') {
                return false
            }
        }
        return true
    }
    return false
}

// Up to 63 letters, digits or dashes, starting with a letter or digit.
fun String.isHostLabel(): Boolean {
    val length = length
    // Character.isLetterOrDigit accepts Unicode letters and digits, not only ASCII, both for the
    // first character and for the rest.
    if (length in 1..63 && Character.isLetterOrDigit(this[0])) {
        val rest = drop(1)
        for (ch in rest) {
            if (!Character.isLetterOrDigit(ch) && ch != '-') {
                return false
            }
        }
        return true
    }
    return false
}

fun String.parseIpv4Address(): Ipv4Address? {
    // Needs exactly four dot-separated parts. "1.2.3" and "1.2.3.4.5" both return null.
    val parts = split('.')
    if (parts.size == 4) {
        // A part that is not a number, or is outside 0..255, rejects the whole address. For
        // example, "256" and an empty part (as in "1..2.3") both fail.
        if (!parts.all { (it.toIntOrNull() ?: -1) in 0..255 }) {
            return null
        }
        // Values above 127 wrap to negative bytes when converted, for example 200 becomes -56. The
        // bit pattern is unchanged, so the octet is kept exactly.
        val bytes = parts.map { it.toInt().toByte() }.toByteArray()
        return Ipv4Address(bytes)
    }
    return null
}

fun String.parseIpv6Address(): Ipv6Address? {
    // An optional zone follows a single '%'. Two '%' signs, as in "fe80::1%a%b", give three parts
    // and return null.
    val parts = split('%')
    if (parts.size > 2) {
        return null
    }
    if (parts.size == 2) {
        val zone = parts[1]
        // An empty zone, as in "fe80::1%", is rejected.
        if (zone.isEmpty() || zone.contains('%')) {
            return null
        }
    }
    val scope = if (parts.size == 2) parts[1] else null
    // Splitting on "::" gives one half when there is no compression and two when there is one.
    // More than one "::" gives three or more halves, and that case yields null below.
    val halves = parts[0].split("::")
    // Expand a "::" into the zero groups it stands for.
    val groups: List<String>? = if (halves.size <= 2) {
        if (halves.size == 1) {
            halves[0].split(":")
        } else {
            val head = if (halves[0] == "") emptyList() else halves[0].split(':')
            val tail = if (halves[1] == "") emptyList() else halves[1].split(':')
            // Eight explicit groups around a "::" are rejected, since the "::" must stand for at
            // least one group.
            if (tail.size + head.size != 8) {
                val last = tail.lastOrNull()
                val missing = (if (last != null && last.contains('.')) 7 else 8) - head.size - tail.size
                buildList {
                    addAll(head)
                    repeat(missing) { add("0") }
                    addAll(tail)
                }
            } else {
                null
            }
        }
    } else {
        null
    }
    if (groups == null) {
        return null
    }
    // Fewer than 7 groups cannot form either accepted shape, for example "1:2:3" without "::".
    if (groups.size < 7) {
        return null
    }
    // The first six groups must be hex in both shapes, so this check is done once before the two
    // shapes are told apart.
    for (i in 0 until 6) {
        if (!isHexGroup(groups[i])) {
            return null
        }
    }
    if (groups.size == 7) {
        // IPv4-mapped form ::ffff:a.b.c.d
        val prefix = groups.subList(0, 6).map { it.toUShort(16) }
        // Only the IPv4-mapped prefix 0:0:0:0:0:ffff is accepted with a dotted tail; any other
        // six-group prefix returns null.
        if (prefix != listOf<UShort>(0u, 0u, 0u, 0u, 0u, 0xFFFFu)) {
            return null
        }
        val v4 = groups[6].parseIpv4Address() ?: return null
        val bytes = ByteArray(16)
        // Bytes 10 and 11 hold 0xff each, written as -1 in a signed byte. The first ten bytes stay
        // zero.
        bytes[10] = -1
        bytes[11] = -1
        val v4Bytes = v4.bytes
        bytes[12] = v4Bytes[0]
        bytes[13] = v4Bytes[1]
        bytes[14] = v4Bytes[2]
        bytes[15] = v4Bytes[3]
        // A zone given with the mapped form passes the checks above but is not stored; the address
        // is built with a null scope.
        return Ipv6Address(bytes, null)
    }
    // More than eight groups, for example nine colon-separated parts, are rejected.
    if (groups.size != 8) {
        return null
    }
    if (isHexGroup(groups[6]) && isHexGroup(groups[7])) {
        val values = groups.map { it.toUShort(16) }
        return Ipv6Address(
            values[0],
            values[1],
            values[2],
            values[3],
            values[4],
            values[5],
            values[6],
            values[7],
            scope,
        )
    }
    return null
}
