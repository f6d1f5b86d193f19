/*
 * Sends a table's unsent changes and merges the outcome into the view model's UI state. After a
 * permission check, draft batches go out through DraftSender, and then note and guest changes are
 * posted. onDone receives the order id only when nothing remains pending.
 */
package app.pos

import app.orders2.LocationInfo
import app.orders2.Order
import kotlinx.coroutines.delay
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlin.math.ceil

/**
 * Sends the queued draft lines, then the pending notes and guests,
 * and updates the UI state with the result.
 */
private suspend fun syncTableCoroutine(
    viewModel: OrderCheckoutViewModel,
    onDone: (orderId: String?, isOnline: Boolean) -> Unit,
    tableSnapshot: TakingUiState,
    request: LocationInfo,
    lineRef: Order,
) {
    // A denied permission sends nothing, clears modified and reports a null id.
    val ok = viewModel.ordersController.checkPermission()
    if (!ok) {
        viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(
            error = viewModel.ordersController.strings.permissionDeniedMessage,
            modified = false,
        )
        onDone(null, false)
        return
    }

    // ── Drain all queued draft batches first ──────────────────────────────────
    val drainResult = DraftSender.sendDrafts(
        batches = tableSnapshot.lines,
        onBatch = appendItemCoroutine(viewModel, request, lineRef),
    )

    // ── Notes + guests are only sent once every batch went out ────────────────
    val success = if (drainResult.remaining.isNotEmpty() || !tableSnapshot.hasPendingChanges()) true
    else {
        // Reached only when every batch went out and changes are pending; the payload holds just
        // the changed fields, with null notes sent as an empty string.
        val updates = buildJsonObject {
            if (tableSnapshot.hasNoteChanges())
                put("notes", tableSnapshot.orderNotes?.trim().orEmpty())
            if (tableSnapshot.hasGuestChanges())
                tableSnapshot.guests?.let { put("guests", it) }
            put("updatedAt", OffsetDateTime.now(ZoneOffset.UTC).toString())
        }
        viewModel.ordersController.ordersApi.postUpdate(
            domain = request.s3Prefix, orderId = lineRef.id,
            action = "update", payload = updates,
        ).success
    }

    // Builds on the live state, not the snapshot, so lines added meanwhile survive; sent drafts
    // join sentLines once per id.
    val currentState = viewModel.uiStateFlow.value
    val keptLines = DraftSender.excludeSent(currentState.lines, drainResult.sent)
    val newSentLines = currentState.sentLines +
            drainResult.sent.filter { d -> currentState.sentLines.none { it.id == d.id } }

    // Drain complete — flip modified→false
    val allDrained = drainResult.remaining.isEmpty()

    // Sent notes and guests advance only when all batches drained, they had changed and the post
    // succeeded.
    val syncedState = currentState.copy(
        lines = keptLines,
        modified = false,
        sentLines = newSentLines,
        sentNotes = if (allDrained && tableSnapshot.hasNoteChanges() && success)
            tableSnapshot.orderNotes else currentState.sentNotes,
        sentGuests = if (allDrained && tableSnapshot.hasGuestChanges() && success)
            tableSnapshot.guests else currentState.sentGuests,
    )

    // Example: lines of quantity 1.5 plus one weighted line give 2.5, so unsentCount is 3; a zero
    // total shows the empty-cart message.
    if (syncedState.lines.isNotEmpty() || syncedState.hasPendingChanges()) {
        // Lines that count as one item add 1, the others add their quantity
        val totalCount = ceil(
            syncedState.lines.sumOf { if (it.isWeighted) 1.0 else it.quantity }
        ).toInt()

        viewModel.uiStateFlow.value = syncedState.copy(
            error = if (totalCount == 0) viewModel.strings.emptyCartMessage else null,
            unsentCount = totalCount,
        )

        onDone(null, false)
        viewModel.saveTransaction(viewModel.uiStateFlow.value)
    } else {
        // Nothing is pending, so onDone gets the order id, the order is cleared, and sync restarts
        // after one second.
        viewModel.uiStateFlow.value = syncedState.copy(error = null, unsentCount = 0)
        onDone(lineRef.id, false)
        viewModel.clearOrder()
        delay(1000)
        viewModel.ordersController.startSync()
    }
}
