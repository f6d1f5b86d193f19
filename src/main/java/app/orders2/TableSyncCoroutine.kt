/*
 * Moves an order to the table read from a scanned code in stages: it checks for conflicts, checks
 * permission, posts an update action, and then either rolls back the item note or launches the
 * table transfer. The loading flag of callState is set true before the permission check and set
 * false on each exit after that point. onResult may be null; otherwise each return path reports to
 * it exactly once.
 */
package app.orders2

import app.voice.ui.DispatchLambda
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Moves the order to the table read from code. A conflicting target or a refused
// permission check is reported through onResult as a failed result without an update.
suspend fun syncTableCoroutine(order: Order, code: String, orderRepo: OrderRepository, onResult: ((SignalResult) -> Unit)?, accountMobile: String, isMovement: String, commentText: String) {
    val base = order.locationId
    // A status reported by the classifier takes priority. Otherwise, a code equal to the current
    // table code, ignoring case, is a SAME_TABLE conflict; for example "t5" against "T5".
    val conflictError = OrderStatusClassifier.classify(order) ?: when {
        code.equals(order.tableCode, true) -> ConflictType.SAME_TABLE
        !base.equals(order.locationId, true) -> ConflictType.DIFFERENT_LOCATION
        else -> null
    }
    if (conflictError != null) {
        onResult?.invoke(SignalResult(status = "failed", success = false, error = conflictError.name))
        return
    }
    val result = orderRepo.callState
    result.value = result.value.copy(loading = true)
    if (!orderRepo.checkPermission()) {
        result.value = result.value.copy(loading = false)
        // The deferred action passed to reportTrustIssue carries every argument, so the move can
        // run again later.
        orderRepo.reportTrustIssue(order, OrderActionCall(orderRepo, order, code, accountMobile, commentText, isMovement, onResult, 0))
        onResult?.invoke(SignalResult(status = "failed", success = false, error = orderRepo.strings.RESULT_POSTPONED))
        return
    }
    // poin keeps the previous table code, which the rollback and the transfer below both use.
    val poin = order.tableCode
    val accountId = 300_000L
    orderRepo.setItemNote(accountId, order.id, code, accountMobile)
    val endpoint = orderRepo.endpointFor(order.locationId)
    val tableName = order.tableName
    val call = orderRepo.api.postAction(endpoint, order.id, "update", buildJsonObject {
        put("qrCode", code)
        put("qrCodeName", accountMobile)
        put("tableId", "")
        put("tableLabel", "")
    })
    // The call result is sent to onResult before its success flag is checked.
    result.value = result.value.copy(loading = false, error = orderRepo.formatError(call, isMovement))
    onResult?.invoke(call)
    if (!call.success) {
        // On failure, the pending item is dropped and the note is restored with 0L, the previous
        // table code and the table name.
        orderRepo.pendingItems.remove(order.id)
        orderRepo.setItemNote(0L, order.id, poin, tableName)
        return
    }
    // On success, the transfer from poin to code is launched, with separate handlers for retry,
    // delivery and failure.
    orderRepo.launchOrder(
        order,
        TableTransfer(order.id, poin, code, commentText),
        onRetry = OrderActionCall(orderRepo, order, code, accountMobile, commentText, isMovement, onResult, 1),
        onDelivered = DeliveryActionHandler(orderRepo, order, 2),
        onFailed = DispatchLambda(orderRepo, order, poin, tableName, 9),
    )
}
