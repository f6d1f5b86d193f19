/*
 * Polls the server after an optimistic order or item change and settles local state once the
 * result is known. applyStatusChange fetches the order on each poll attempt, keeps the latest copy
 * and hands it to resolveTarget to classify. A confirmed order status drops its local status
 * override. A reverted change reports the fetched order, logs the mutation key and shows a notice
 * with a retry action. revertMessage and the status label helpers build that notice from localized
 * templates.
 */
package app.orders2

import app.confirm.ConfirmResult
import app.confirm.ConfirmationTracker
import app.orders.text.Strings2
import timber.log.Timber

internal suspend fun OrderRepository.applyStatusChange(
    order: Order,
    mutation: FlashTarget,
    onReverted: (OrderFile?) -> Unit,
    itemName: String?,
    onUndo: () -> Unit,
    onComplete: ((ConfirmResult) -> Unit)?,
) {
    // Last order fetched by the confirmation poll.
    var canon: OrderFile? = null
    // The closure runs once per attempt, paced by retryDelays, and overwrites canon each time.
    // After polling, canon holds the last fetched order, or stays null if no fetch returned.
    val result = ConfirmationTracker.pollConfirmation(
        delays = ConfirmationTracker.retryDelays,
    ) {
        val fresh = fetchOrder(resolveLocation(order.locationId), order.id)
        canon = fresh
        resolveTarget(mutation, fresh)
    }

    when (result) {
        ConfirmResult.Confirmed -> {
            // Only order-level status changes carry an override to clear, so item, waiter-call and
            // table-transfer confirmations change nothing here.
            if (mutation is FlashTarget.OrderStatus) {
                clearStatusOverride(
                    orderId = order.id,
                    status = canon?.status,
                )
            }
        }
        ConfirmResult.Reverted -> {
            Timber.w(mutation.key)
            onReverted(canon)
            // Takes the number from the fetched order and falls back to the number held before the
            // change.
            val orderNumber = canon?.orderNumber ?: order.orderNumber
            // An explicit itemName wins. Otherwise, for item changes, the name is found by lineId
            // in the fetched order; for other targets it stays null.
            val lineName = itemName
                ?: (mutation as? FlashTarget.ItemStatus)?.let { item ->
                    canon?.items?.firstOrNull { it.lineId == item.lineId }?.itemName
                }
            // The notice reuses the mutation key as its id, and its retry action runs onUndo.
            showPrompt(
                UnconfirmedNotice(
                    id = mutation.key,
                    orderId = order.id,
                    message = revertMessage(mutation, strings, orderNumber, lineName),
                    retry = onUndo,
                    orderNumber = orderNumber
                )
            )
        }
        else -> Unit
    }
    // Runs for every result, including outcomes other than Confirmed and Reverted.
    onComplete?.invoke(result)
}

// Builds the notice shown when the server ended in a different state than the mutation.
private fun revertMessage(target: FlashTarget, s: Strings2, n: Int, itemName: String?): String =
    when (target) {
        is FlashTarget.OrderStatus -> s.revertedOrderStatus
            .replace("{status}", orderStatusLabel(target.target, s))
            .replace("{n}", n.toString())
        is FlashTarget.ItemStatus -> s.revertedItemStatus
            .replace("{status}", itemStatusLabel(target.target, s))
            .replace("{item}", itemName?.ifBlank { null } ?: target.lineId)
        is FlashTarget.WaiterCallDismiss -> s.revertedWaiterCall.replace("{n}", n.toString())
        is FlashTarget.TableTransfer -> target.message
    }

/**
 * Normalizes through OrderStatusMapper.canonical first, but an unrecognized status is shown as
 * passed in, not in canonical form.
 */
internal fun orderStatusLabel(status: String, s: Strings2): String =
    when (OrderStatusMapper.canonical(status)) {
        "completed" -> s.statusCompleted
        "in_progress" -> s.statusInProgress
        "pending" -> s.statusPending
        "new" -> s.statusNew
        "paid" -> s.statusPaid
        "cancelled" -> s.statusCancelled
        "awaiting_pickup" -> s.statusAwaitingPickup
        else -> status
    }

/**
 * Treats a blank status as "new", as resolveTarget does, and shows any other unknown status raw.
 */
private fun itemStatusLabel(status: String, s: Strings2): String =
    when (status.ifBlank { null } ?: "new") {
        "accepted" -> s.itemAccepted
        "preparing" -> s.itemPreparing
        "served" -> s.itemServed
        "rejected" -> s.itemRejected
        "new" -> s.itemNew
        "paid" -> s.itemPaid
        "ready" -> s.itemReady
        "cancelled" -> s.itemCancelled
        else -> status
    }
