/*
 * Decides from one freshly fetched order whether a pending mutation has landed, is still pending,
 * or was overtaken. Order and item statuses are canonicalized or defaulted before
 * ConfirmationTracker.statusFor compares the before, target and actual values. Waiter-call
 * dismissals are judged on their own fields. applyStatusChange calls this once per poll attempt.
 */
package app.orders2

import app.confirm.ConfirmStatus
import app.confirm.ConfirmationTracker

// Compares the freshly fetched order against the state the mutation expects.
internal fun resolveTarget(
    target: FlashTarget,
    canon: OrderFile,
): ConfirmStatus {
    return when (target) {
        is FlashTarget.OrderStatus -> {
            ConfirmationTracker.statusFor(
                pending = OrderStatusMapper.canonical(target.before),
                target = OrderStatusMapper.canonical(target.target),
                actual = OrderStatusMapper.canonical(canon.status),
            )
        }
        is FlashTarget.ItemStatus -> {
            // Resolve the matching line by id; absence after a fetch
            // means the mutation was superseded.
            val line = canon.items.firstOrNull { it.lineId == target.lineId }
                ?: return ConfirmStatus.SUPERSEDED
            // Blank and missing item statuses all read as "new", so a before of null and an actual
            // of "" compare equal.
            ConfirmationTracker.statusFor(
                pending = target.before?.ifBlank { null } ?: "new",
                target = target.target?.ifBlank { null } ?: "new",
                actual = line.workflowStatus?.ifBlank { null } ?: "new",
            )
        }
        is FlashTarget.WaiterCallDismiss -> {
            val call = canon.waiterCall
            // A missing or inactive call counts as dismissed. If both timestamps are known and
            // differ (for example 100 before and 200 now), the active call is not the one
            // dismissed. Otherwise the result is still pending.
            if (call == null || !call.active) ConfirmStatus.CONFIRMED
            else if (call.timestamp != null &&
                target.beforeTimestamp != null &&
                call.timestamp != target.beforeTimestamp
            ) ConfirmStatus.SUPERSEDED
            else ConfirmStatus.PENDING
        }
        is FlashTarget.TableTransfer -> {
            // Uppercasing makes the QR comparison case-insensitive, and a null before or actual
            // code passes through as null.
            val pendingTable = target.beforeQrCode?.uppercase()
            val expectedTable = target.targetQrCode.uppercase()
            val actualTable = canon.qrCode?.uppercase()
            ConfirmationTracker.statusFor(pendingTable, expectedTable, actualTable)
        }
    }
}
