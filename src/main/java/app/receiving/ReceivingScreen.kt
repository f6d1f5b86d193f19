/*
 * Draws the receiving session screen from the supplied session state and caller-owned mutable
 * state. It stacks a title row, status notices, plan/fact progress, the scan panel and inputs, an
 * optional message, tabs over a line area that fills the leftover height, and a bottom action bar.
 * Text fields, the auto-add flag, the selected tab and the dialog and progress flags are read from
 * and written back to the passed MutableState holders, so the caller owns that state and sees
 * every change. Session status decides which notices and action buttons appear, and longer work is
 * handed to ReceivingActions or to viewModel calls launched on the given scope.
 */
package app.receiving

import A0.z_2
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.receiving.DiffMode as ReceivingTab
import app.receiving.ReceivingProgress as PlanFact
import app.receiving.ReceivingSessionInfo as ReceivingSummary
import app.receiving.ResultState as LineStatus
import app.receiving.SessionDraft as ReceivingTarget
import app.core.SectionHeader as Notice
import app.obveren.SessionState as TsdViewModel
import app.receiving2.MessageBundle as ReceivingStrings
import app.scan.ReceivingModeTabs as ReceivingTabs
import app.tsd.CellStatus as SessionStatus
import app.tsd.theme.TsdPalette as StatusColors
import app.tsd.ui.CameraScanner as ScanPanel
import app.warehouse.ModuleStrings as CommonStrings
import androidx.compose.foundation.layout.Spacer as ActionBarFiller
import components.EventEffect
import components.PlanLines
import components.PostButton
import components.ScanInputs
import components.ScannedLines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import receipt.ReceiptState
import session.SessionAccess

@Composable
fun ReceivingContent(
    pad: PaddingValues,
    target: ReceivingTarget,
    strings: ReceivingStrings,
    common: CommonStrings,
    blind: Boolean,
    status: SessionStatus?,
    viewModel: TsdViewModel,
    plan: Map<*, *>?,
    planFact: PlanFact,
    busy: Boolean,
    access: SessionAccess?,
    summaryState: State<ReceivingSummary?>,
    receiptState: State<ReceiptState?>,
    online: State<Boolean>,
    sessionId: State<String?>,
    scannerVisible: State<Boolean>,
    codeInput: MutableState<String>,
    countInput: MutableState<String>,
    autoAdd: MutableState<Boolean>,
    message: MutableState<Pair<String, Boolean>?>,
    tab: MutableState<ReceivingTab>,
    lineSelection: z_2<String, Boolean>,
    scope: CoroutineScope,
    planSelection: z_2<String, Boolean>,
    lines: State<List<*>>,
    cancelDialog: MutableState<Boolean>,
    actInProgress: MutableState<Boolean>,
    actions: ReceivingActions,
    context: Context,
    postInProgress: MutableState<Boolean>,
) {
    Column(Modifier.padding(pad).fillMaxSize().testTag("tsd-receiving")) {
        // Header: the supplier for purchase orders, the number for invoices, otherwise the generic title
        val title = if (target.po == null && summaryState.value?.basisType != "purchase-order") {
            // This branch is taken only when there is no purchase order on the target and the
            // summary's basis type is not "purchase-order".
            val number = target.invoiceNumber
            // Falls back to the generic title only when neither an invoice number nor an "invoice"
            // basis is present. For example, with a null number, basisType "invoice" and invoiceId
            // "77", the invoice title is formatted with "77". If both are missing, an empty string
            // is used.
            if (number == null && summaryState.value?.basisType != "invoice") {
                strings.defaultTitle
            } else {
                ReceivingStrings.format(
                    strings.invoiceTitle,
                    "number" to (number ?: summaryState.value?.invoiceId ?: ""),
                )
            }
        } else {
            ReceivingStrings.format(
                strings.supplierTitle,
                "supplier" to (target.po?.supplierName ?: summaryState.value?.supplierName ?: strings.unknownSupplier),
            )
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                title,
                Modifier.weight(1f).testTag("tsd-receiving-basis"),
                style = MaterialTheme.typography.titleSmall,
            )
            // The participant count is shown only for shared sessions. A list of one participant,
            // or no list, shows nothing.
            val participants = summaryState.value?.participants?.takeIf { it.size > 1 }
            if (participants != null) {
                Text(
                    ReceivingStrings.format(strings.participantsCount, "n" to participants.size),
                    Modifier.testTag("tsd-receiving-participants"),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The rejection notice is driven by the receipt state, not by session status, so it shows
        // whenever a rejection reason is present.
        val reason = receiptState.value?.rejectionReason
        if (reason != null) {
            Notice(
                CommonStrings.format(common.rejectedReason, "reason" to reason),
                StatusColors.Error,
                Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
            )
        }
        if (!online.value) {
            Notice(common.offlineHint, StatusColors.Warning, Modifier.padding(horizontal = 16.dp, vertical = 2.dp))
        }
        if (blind) {
            Notice(
                strings.blindNotice,
                StatusColors.Info,
                Modifier.padding(horizontal = 16.dp, vertical = 2.dp).testTag("tsd-receiving-blind"),
            )
        }
        // Late lines are reported only after submission and only when there is at least one. A
        // count of zero, or any status other than SUBMITTED, hides the notice.
        val pending = summaryState.value?.lateAfterSubmit?.takeIf { it > 0 && status == SessionStatus.SUBMITTED }
        if (pending != null) {
            Notice(
                ReceivingStrings.format(strings.pendingCount, "n" to pending),
                StatusColors.Warning,
                Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
            )
        }
        if (status == SessionStatus.SUBMITTED) {
            Notice(
                if (summaryState.value?.canPost == true) common.readyToPost else strings.awaitingApproval,
                StatusColors.Info,
                Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
            )
        }
        if (status == SessionStatus.POSTED) {
            // Only the first posted document id is shown, and the notice is skipped when the list
            // is empty or missing.
            val doc = summaryState.value?.docIds?.firstOrNull()
            if (doc != null) {
                Notice(
                    ReceivingStrings.format(strings.postedDoc, "doc" to doc),
                    StatusColors.Success,
                    Modifier.padding(horizontal = 16.dp, vertical = 2.dp).testTag("tsd-receiving-posted"),
                )
            }
        }
        // The "receipt.posted" effect is only part of the composition while the status is POSTED,
        // whereas "receipt.marking" is composed for every status.
        if (status == SessionStatus.POSTED) {
            EventEffect(viewModel, "receipt.posted", sessionId.value)
        }
        EventEffect(viewModel, "receipt.marking", sessionId.value)

        // The planLines > 0 check also keeps the progress division below from dividing by zero.
        // Blind sessions never show plan figures.
        if (!blind && plan != null && planFact.planLines > 0) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).testTag("tsd-plan-fact")) {
                Text(
                    ReceivingStrings.format(
                        strings.planFactProgress,
                        "done" to planFact.doneLines,
                        "total" to planFact.planLines,
                    ),
                    style = MaterialTheme.typography.bodySmall,
                )
                LinearProgressIndicator(
                    progress = { planFact.doneLines.toFloat() / planFact.planLines },
                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                )
            }
        }

        // The camera panel is hidden while busy, even if the caller has asked for it to be
        // visible.
        if (scannerVisible.value && !busy) {
            ScanPanel(viewModel)
        }
        // Wrapping the setters in remember keeps the same lambda instances across recompositions,
        // so ScanInputs receives unchanged callbacks each time.
        val onCodeChange = remember { { value: String -> codeInput.value = value } }
        val onCountChange = remember { { value: String -> countInput.value = value } }
        val onAutoAddChange = remember { { value: Boolean -> autoAdd.value = value } }
        ScanInputs(
            viewModel,
            strings,
            codeInput.value,
            onCodeChange,
            countInput.value,
            onCountChange,
            access == null || access.allowsInput(),
            busy,
            autoAdd.value,
            onAutoAddChange,
        )

        // The message pair holds the text and an error flag. Errors use the error colour and
        // everything else uses the normal surface text colour.
        message.value?.let { (text, isError) ->
            Text(
                text,
                Modifier.padding(horizontal = 16.dp).testTag("tsd-receiving-message"),
                color = if (isError) StatusColors.Error else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        if (!blind) {
            // With a plan, every unmatched row counts toward the badge. Without a plan, only
            // unmatched rows with UNKNOWN status are counted.
            val differenceCount = planFact.unmatchedRows().count { plan != null || it.status == LineStatus.UNKNOWN }
            // The tab index is the enum ordinal, so the order of the tab constants must match the
            // order of tabs that ReceivingTabs draws.
            TabRow(selectedTabIndex = tab.value.ordinal) {
                ReceivingTabs(tab, strings, differenceCount)
            }
        } else {
            HorizontalDivider()
        }

        // weight(1f) lets this box take all the height left over by the header and the action bar,
        // so the buttons stay at the bottom.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Blind sessions have no tab row, so the scanned-lines view is always used whatever
            // tab value is stored.
            val current = if (!blind) tab.value else ReceivingTab.LINES
            // 0 = scanned lines, 1 = plan, 2 = differences
            when (current.ordinal) {
                0 -> ScannedLines(viewModel, strings, lines.value, lineSelection, busy, sessionId.value, scope)
                1 -> PlanLines(strings, planFact.rows, planSelection, plan != null, "tsd-receiving-plan")
                2 -> {
                    // Without a plan, the differences are taken from all rows whose status is
                    // UNKNOWN. With a plan, unmatchedRows() supplies them.
                    val differences = if (plan == null) {
                        planFact.rows.filter { it.status == LineStatus.UNKNOWN }
                    } else {
                        planFact.unmatchedRows()
                    }
                    // An empty difference list shows a plain text message instead of an empty
                    // list.
                    if (differences.isEmpty()) {
                        Text(strings.noDifferences, Modifier.padding(16.dp).testTag("tsd-receiving-no-diff"))
                    } else {
                        PlanLines(strings, differences, planSelection, plan != null, "tsd-receiving-diff")
                    }
                }
            }
        }
        HorizontalDivider()

        Row(
            Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancel only raises the caller's dialog flag; confirming and cancelling the session
            // is handled wherever that dialog is drawn.
            val onCancel = remember { { cancelDialog.value = true } }
            OutlinedButton(
                onClick = onCancel,
                modifier = Modifier.testTag("tsd-session-cancel"),
                enabled = sessionId.value != null && !busy,
            ) { Text(common.cancelTitle) }
            // The act download needs a plan, a session, a connection, and a status other than OPEN
            // or CANCELLED. A null status also passes this check.
            if (plan != null && sessionId.value != null && online.value &&
                status != SessionStatus.OPEN && status != SessionStatus.CANCELLED
            ) {
                OutlinedButton(
                    onClick = { actions.createAct(scope, actInProgress, strings, context, sessionId, message) },
                    modifier = Modifier.testTag("tsd-receiving-act"),
                    enabled = !actInProgress.value,
                ) { Text(strings.actDownload) }
            }
            // The weighted spacer pushes the post, reopen or submit button to the right-hand end
            // of the row.
            ActionBarFiller(Modifier.weight(1f))
            // Posting takes priority: when a submitted session can be both posted and reopened,
            // only the post button is shown.
            if (status == SessionStatus.SUBMITTED && summaryState.value?.canPost == true) {
                PostButton(
                    postInProgress.value,
                    online.value,
                    {
                        // The post action gets the state holders themselves rather than their
                        // values, so it can read current values and write progress, messages and
                        // receipt state as the work runs.
                        actions.post(
                            scope,
                            receiptState,
                            postInProgress,
                            strings,
                            target,
                            common,
                            summaryState,
                            viewModel,
                            sessionId,
                            message,
                        )
                    },
                    common.postLabel,
                    Modifier.testTag("tsd-session-post"),
                )
            } else if (status == SessionStatus.SUBMITTED && summaryState.value?.canReopen == true) {
                OutlinedButton(
                    onClick = { scope.launch { viewModel.reopen(sessionId.value) } },
                    modifier = Modifier.testTag("tsd-session-reopen"),
                ) { Text(strings.reopen) }
            } else if (status == SessionStatus.OPEN) {
                // Submit is offered only for OPEN sessions and stays disabled until a session
                // exists and at least one scanned line is present.
                Button(
                    onClick = { scope.launch { viewModel.submit(sessionId.value) } },
                    modifier = Modifier.testTag("tsd-session-submit"),
                    enabled = sessionId.value != null && lines.value.isNotEmpty(),
                ) { Text(common.submitLabel) }
            }
        }
    }
}
