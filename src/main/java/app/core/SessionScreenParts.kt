package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.lambdas.ColorPalette
import app.obveren.SessionState
import app.sync2.JournalException
import app.tsd.CellStatus
import app.tsd.TsdSettings
import app.tsd.store.LineEntity
import app.tsd.store.SessionStateEntity
import app.tsd.theme.TsdPalette
import app.tsd.ui.ScanInputRow
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ---- The receipt session screen's frame and parts (showReceipt in ReceiptUi).

/** A handheld screen whose [content] sits below the top bar. */
@Composable
fun SessionScaffold(
    title: String,
    actions: @Composable RowScope.() -> Unit,
    navigationIcon: (@Composable () -> Unit)?,
    content: @Composable () -> Unit,
) {
    ScreenScaffold(title, actions, navigationIcon) { pad -> Box(Modifier.padding(pad)) { content() } }
}

/** The top bar's action: asks to cancel the session. */
@Composable
fun SessionTopActions(ctx: SessionState, cancelAsked: MutableState<Boolean>, ui: ModuleStrings) {
    TextButton(onClick = { cancelAsked.value = true }, modifier = Modifier.testTag("tsd-session-cancel")) {
        Text(ui.cancelTitle)
    }
}

/**
 * The session: notices, code and quantity input and the camera while it takes lines, the last scan's
 * message, the lines and the submit button; the cancel question when [cancelAsked] is set.
 */
@Composable
fun SessionBody(
    ui: ModuleStrings,
    status: CellStatus,
    closed: Boolean,
    ctx: SessionState,
    lines: State<List<LineEntity>>,
    session: State<SessionStateEntity?>,
    rejection: State<String?>,
    cancelAsked: MutableState<Boolean>,
    settings: TsdSettings?,
    code: MutableState<String>,
    qty: MutableState<String>,
    scanResult: MutableState<Pair<String, Boolean>?>,
    scope: CoroutineScope,
    receiptId: MutableState<String?>,
    finishAsked: MutableState<Boolean>,
    cameraOn: MutableState<Boolean>,
) {
    val pad = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    Column(Modifier.fillMaxSize()) {
        rejection.value?.let { MessageBanner(it, TsdPalette.Error, pad) }
        session.value?.rejectReason?.let {
            MessageBanner(ModuleStrings.format(ui.rejectedReason, "reason" to it), TsdPalette.Error, pad)
        }
        if (status == CellStatus.SUBMITTED) MessageBanner(ui.submittedNotice, TsdPalette.Info, pad)
        if (!closed) {
            Text(ui.hintText, pad, style = MaterialTheme.typography.bodySmall)
            ScanInputRow(
                ctx, false, settings == null || settings.isManualQtyAllowed(),
                code.value, { code.value = it }, qty.value, { qty.value = it },
            )
            TextButton(onClick = { cameraOn.value = !cameraOn.value }, modifier = Modifier.testTag("tsd-camera-toggle")) {
                Text(ui.scanWithCamera)
            }
            if (cameraOn.value) showScanner(ctx, ui.cameraDenied)
        }
        scanResult.value?.let { (text, isError) ->
            Text(
                text,
                pad.testTag("tsd-scan-message"),
                color = if (isError) ColorPalette.red else MaterialTheme.colorScheme.onSurface,
            )
        }
        Text(ModuleStrings.format(ui.positionsTemplate, "n" to lines.value.size), pad, fontWeight = FontWeight.SemiBold)
        HorizontalDivider()
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            if (lines.value.isEmpty()) item { Text(ui.emptyLabel, Modifier.padding(16.dp)) }
            items(lines.value, key = { it.lineOpId }) { showLineItem(ui, it) }
        }
        HorizontalDivider()
        Button(
            onClick = { finishAsked.value = true },
            modifier = Modifier.fillMaxWidth().padding(12.dp).testTag("tsd-session-submit"),
            enabled = !closed && receiptId.value != null && lines.value.isNotEmpty(),
        ) { Text(ui.submitLabel) }
    }
    if (cancelAsked.value) {
        AlertDialog(
            onDismissRequest = { cancelAsked.value = false },
            confirmButton = {
                TextButton(onClick = {
                    cancelAsked.value = false
                    // An open session is cancelled, so its lines are not posted; the screen is left either way.
                    scope.launch {
                        val id = receiptId.value
                        try {
                            if (id != null && !closed) ctx.tsd.cancelSession(ctx.userContext, id, null)
                            ctx.onExit()
                        } catch (e: JournalException) {
                            ctx.rejection.value = e.message ?: "journal"
                        }
                    }
                }) { Text(ui.dialogConfirmLabel) }
            },
            dismissButton = { TextButton(onClick = { cancelAsked.value = false }) { Text(ui.dialogDismissLabel) } },
            title = { Text(ui.cancelTitle) },
            text = { Text(ui.cancelText) },
        )
    }
}

/** Submits the session once asked; a journal failure is kept in the context's rejection. */
@Composable
fun FinishConfirmButton(
    scope: CoroutineScope,
    finishAsked: MutableState<Boolean>,
    ctx: SessionState,
    receiptId: MutableState<String?>,
    ui: ModuleStrings,
) {
    TextButton(
        onClick = {
            finishAsked.value = false
            val id = receiptId.value
            if (id != null) {
                scope.launch {
                    try {
                        ctx.tsd.submitSession(ctx.userContext, id)
                        ctx.rejection.value = null
                    } catch (e: JournalException) {
                        ctx.rejection.value = e.message ?: "journal"
                    }
                }
            }
        },
        modifier = Modifier.testTag("tsd-session-submit-confirm"),
    ) { Text(ui.dialogConfirmLabel) }
}

/** Closes the submit question without submitting. */
@Composable
fun FinishDismissButton(finishAsked: MutableState<Boolean>, ui: ModuleStrings) {
    TextButton(onClick = { finishAsked.value = false }) { Text(ui.dialogDismissLabel) }
}

/** The submit question. */
@Composable
fun FinishDialogText(ui: ModuleStrings) {
    Text(ui.submitConfirm)
}
