/*
 * Draws the body of a move session as one Compose column. From top to bottom it shows status
 * banners, the session header, write-off and cell-scan fields, photo problems, supplier and notes
 * inputs, a counted-positions row, the scrollable move list and a bottom bar with cancel and
 * finish. Most inputs are MutableState owned by the caller. The handlers built here
 * (FieldChangeHandler, ScanHandler, ScopedCommand, ToggleSessionLambda) and the list content write
 * into that same state, so what they change is read back by this column on recomposition. Which
 * parts appear depends on status, sessionInfo.kind, readOnly and the loading flag.
 */
package app.sync3

import A8.CellScanField
import A8.SessionHeader
import A8.SupplierNotesFields
import A8.WriteOffFields
import A8.WriteOffNotice
import E7.ScopedAction
import app.tsd.theme.TsdPalette
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.picking.Cell
import app.tsd.CellStatus
import app.tsd.MoveType
import app.tsd.TsdSettings
import app.tsd.store.ReasonInfo
import app.marking.ScopedCommand
import kotlinx.coroutines.CoroutineScope
import app.locale.StringBundle
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import app.core.ActionButton
import app.core.Filler
import app.core.MessageBanner

/**
 * Keeps no state of its own: every value it changes is a MutableState passed in, and suppliers
 * defaults to an empty list so callers may leave it out.
 */
@Composable
internal fun SessionContent(
    pad: PaddingValues,
    strings: ModuleStrings,
    status: CellStatus,
    sessionInfo: SessionState,
    strings2: StringBundle,
    meta: MoveSessionMeta,
    readOnly: Boolean,
    moves: List<*>,
    photos: ArrayList<PhotoItem>,
    showHint: Boolean,
    settings: TsdSettings?,
    error: MutableState<ReasonInfo?>,
    loading: MutableState<Boolean>,
    photoState: MutableState<PhotoState>,
    selection: MutableState<Selection?>,
    supplierRef: MutableState<String?>,
    draft: MutableState<DraftMove?>,
    note: MutableState<String?>,
    scope: CoroutineScope,
    itemCallbacks: ActionHandler,
    moveTarget: MutableState<Cell?>,
    counts: MutableState<Map<String, Any>>,
    items: List<MoveItem>,
    total: Double,
    selectedIds: LinkedHashSet<String>,
    pendingIds: MutableState<Set<String>>,
    lines: List<*>,
    movesMessage: MutableState<Pair<String, Boolean>?>,
    actions: suspend (PhotoItem) -> Unit,
    writeOffEnabled: MutableState<Boolean>,
    supplierInput: MutableState<String>,
    notesInput: MutableState<String>,
    draftMoves: MutableState<List<*>>,
    cancelRequested: MutableState<Boolean>,
    submitEnabled: MutableState<Boolean>,
    finishFlag: MutableState<Boolean>,
    suppliers: List<SupplierRef> = emptyList(),
    onPhoto: (MoveItem) -> Unit,
) {
    Column(Modifier.padding(pad).fillMaxSize()) {
        // Only a non-null rejectReason shows the error banner, so an error without a reason shows
        // nothing here.
        val reason = error.value?.rejectReason
        if (reason != null) {
            MessageBanner(
                ModuleStrings.format(strings.rejectedReason, "reason" to reason),
                TsdPalette.Error,
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }
        // The offline hint appears whenever loading is false, and the same flag is read again for
        // the finish rule and the photo offline notice at the bottom.
        if (!loading.value) {
            MessageBanner(strings.offlineHint, TsdPalette.Warning, Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        }
        if (status == CellStatus.SUBMITTED) {
            MessageBanner(strings.submittedNotice, TsdPalette.Info, Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        }
        // The sixth argument is true while supplierRef is unset, and the last one clears the
        // current selection.
        SessionHeader(
            sessionInfo,
            strings2,
            photoState.value,
            meta,
            selection.value,
            supplierRef.value == null,
            { selection.value = null },
        )

        val type = sessionInfo.kind
        // These fields and the photos-needed banner render only for WRITEOFF sessions that are
        // editable, so other session kinds and read-only sessions show none of them.
        if (type == MoveType.WRITEOFF && !readOnly) {
            WriteOffFields(
                strings2,
                draft.value,
                note.value,
                DraftMove.entries,
                // A change is also kept in the session's meta (supplierRef holds the session id).
                FieldChangeHandler(draft as MutableState<Any?>, supplierRef as MutableState<Any?>, scope, itemCallbacks, 0),
                FieldChangeHandler(note as MutableState<Any?>, supplierRef as MutableState<Any?>, scope, itemCallbacks, 1),
            )
            // The scan handler receives items, total, selectedIds and the pending, selection and
            // message states, so a scan can change values that this column reads back.
            CellScanField(
                strings2,
                moveTarget.value?.code,
                counts.value,
                sessionInfo,
                ScanHandler(
                    scope, sessionInfo, items, total, selectedIds, strings2, draft, note,
                    pendingIds, itemCallbacks, supplierRef, selection, lines, movesMessage,
                ),
            )
            // For example, three entries in moves give a banner formatted with n = 3, and
            // hasBlockers below counts these entries even for session kinds where this banner is
            // hidden.
            if (moves.isNotEmpty()) {
                MessageBanner(
                    StringBundle.format(strings2.photosNeeded, "n" to moves.size),
                    TsdPalette.Error,
                    Modifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-photo-needed"),
                )
            }
        }

        // Any queued photo, rejected or not, adds to the waiting count and also blocks finishing
        // through hasBlockers.
        if (photos.isNotEmpty()) {
            MessageBanner(
                StringBundle.format(strings2.photosWaiting, "n" to photos.size),
                TsdPalette.Warning,
                Modifier.padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-photo-waiting"),
            )
            // Photos without a reason or whose session is gone are not listed.
            val rejected = photos.filter { it.lastError != null && it.lastError != "session_not_found" }
            for (photo in rejected) {
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        StringBundle.format(strings2.photoRejected, "reason" to (photo.lastError ?: "?")) + " \u00b7 " + photo.name,
                        modifier = Modifier.weight(1f),
                        color = TsdPalette.Error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Each rejected photo gets its own retry button, which hands that photo to the
                    // actions callback through ScopedAction in the given scope.
                    TextButton(onClick = ScopedAction(scope, actions, photo, 22)) {
                        Text(strings.retry)
                    }
                }
            }
        }

        if (showHint) {
            Text(
                strings.hintText,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The write-off notice needs both the enabled flag and an editable session.
        if (writeOffEnabled.value && !readOnly) {
            WriteOffNotice(sessionInfo, strings2.takePhoto)
        }
        // Null settings is treated as allowing manual quantity, so the third argument is false
        // only when settings exist and forbid it.
        SupplierNotesFields(
            sessionInfo,
            readOnly,
            settings == null || settings.isManualQtyAllowed(),
            supplierInput.value,
            { supplierInput.value = it },
            notesInput.value,
            { notesInput.value = it },
            suppliers,
        )
        val message = movesMessage.value
        if (message != null) {
            // The flag in the pair picks the error colour, and false falls back to onSurface.
            val (text, isError) = message
            Text(
                text,
                modifier = Modifier.padding(horizontal = 16.dp).testTag("tsd-moves-message"),
                color = if (isError) TsdPalette.Error else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only items with quantity above 1e-9 count as positions, which also leaves out tiny
            // leftovers such as 1e-12. For quantities 0, 0.5 and 2 the count is 2, and canFinish
            // uses the same threshold.
            Text(
                ModuleStrings.format(strings.positionsTemplate, "n" to items.count { it.quantity > 1e-9 }),
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
            )
            // Enabled only for editable sessions that have at least one draft move.
            TextButton(
                onClick = ScopedCommand(scope, supplierRef, sessionInfo, 2),
                enabled = !readOnly && draftMoves.value.isNotEmpty(),
            ) {
                Text(strings.retry)
            }
        }
        HorizontalDivider()
        // weight(1f) gives the list all the space left in the column, which keeps the bottom
        // button row on screen however long the list is.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            content = MoveListContent(
                items, photos, strings, strings2, showHint, sessionInfo, selectedIds, moves,
                readOnly, counts, draftMoves, draft, note, pendingIds, onPhoto,
            ),
        )
        HorizontalDivider()
        Row(
            Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The click only raises cancelRequested, and the button is disabled without a
            // supplierRef or in a read-only session.
            OutlinedButton(
                onClick = { cancelRequested.value = true },
                modifier = Modifier.testTag("tsd-session-cancel"),
                enabled = supplierRef.value != null && !readOnly,
            ) {
                Text(strings.cancelTitle)
            }
            Filler(Modifier.weight(1f))
            // SUBMITTED is checked first, so a submitted TRANSFER_OUT session still shows
            // submitLabel rather than send.
            val finishLabel = when {
                status == CellStatus.SUBMITTED -> strings.submitLabel
                type == MoveType.TRANSFER_OUT -> strings2.send
                type == MoveType.TRANSFER_IN -> strings2.receive
                else -> strings.submitLabel
            }
            // Any needed or queued photo blocks finishing. Finishing also needs an editable
            // session and either OPEN status or a true loading flag, so a SUBMITTED session with
            // loading false can never finish.
            val hasBlockers = moves.isNotEmpty() || photos.isNotEmpty()
            // Finishing needs a supplier, at least one counted item and no open photo issues.
            val canFinish = supplierRef.value != null &&
                !readOnly &&
                items.any { it.quantity > 1e-9 } &&
                !hasBlockers &&
                (status == CellStatus.OPEN || loading.value)
            // submitEnabled and canFinish are passed as separate flags. The finish handler gets
            // submitEnabled, error, loading and movesMessage, so it can change the same state this
            // column reads for its banners and enabling.
            ActionButton(
                submitEnabled.value,
                canFinish,
                ToggleSessionLambda(
                    sessionInfo, status, scope, finishFlag, strings2, strings, supplierRef,
                    submitEnabled, error, loading, movesMessage,
                ),
                finishLabel,
                Modifier.testTag("tsd-moves-finish"),
            )
        }
        // Shown only when photos are queued and loading is false, the same loading condition as
        // the offline hint at the top.
        if (photos.isNotEmpty() && !loading.value) {
            Text(
                strings2.photosOfflineNotice,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = TsdPalette.Warning,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
