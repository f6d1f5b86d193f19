/*
 * Draws the active stocktake session screen from a StocktakeState snapshot and a set of
 * MutableState holders owned by the caller. It reads those holders to decide what to show, and its
 * click handlers write back to them. Status headers come from session counts and status. The tab
 * row writes tabState, which picks the page that fills the remaining height. Repository calls run
 * in coroutines on the supplied scope and report back by writing the snackbar pair (text,
 * isError), which this same composable draws under the tabs. Posting also drives postEnabled as a
 * busy flag and stores the returned ReasonInfo in reasonState, which feeds the reason header.
 */
package app.stocktake

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import camera.CodeScanMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.inventory.LabelSet
import app.warehouse.ModuleStrings
import model.SessionStatus
import app.tsd.TsdSettings
import app.tsd.store.ReasonInfo
import app.obveren.SessionState
import theme.StatusError
import theme.StatusInfo
import theme.StatusSuccess
import theme.StatusWarning
import app.core.Filler
import components.PostButton
import app.core.SectionHeader
import widgets.renderCameraScanner
import widgets.renderItemList
import widgets.renderRecountPanel
import widgets.renderScanPage
import widgets.renderZeroWarning

/**
 * Content of the active stocktake session screen: status lines, the
 * zone / code toolbar, the camera scanner, the tab pages and the bottom
 * action bar (cancel / reopen / post / submit).
 */
internal class SessionContent(
    private val locked: Boolean,
    private val presenter: SessionState,
    private val session: StocktakeState,
    private val loading: Boolean,
    private val strings: ModuleStrings,
    private val labels: LabelSet,
    private val reasonState: MutableState<ReasonInfo?>,
    private val zoneState: MutableState<String?>,
    private val zoneInput: MutableState<String>,
    private val codeInput: MutableState<String>,
    private val navigator: CoroutineScope,
    private val navigation: StocktakeRepository,
    private val showDialog: MutableState<Boolean>,
    private val tabState: MutableState<CellMode>,
    private val snackbar: MutableState<Pair<String, Boolean>?>,
    private val editable: Boolean,
    private val filter: TsdSettings?,
    private val searchText: MutableState<String>,
    private val recountNote: MutableState<String>,
    private val selection: MutableState<String?>,
    private val pickerState: MutableState<Boolean>,
    private val countedItems: MutableState<List<PackItem>?>,
    private val cancelState: MutableState<Boolean>,
    private val postEnabled: MutableState<Boolean>,
) {
    /**
     * The operator form lets the caller write content(padding) inside a scaffold. The padding is
     * applied before fillMaxSize, so nothing is drawn under the scaffold bars.
     */
    @Composable
    operator fun invoke(pad: PaddingValues) {
        // The stacking order is status headers, scope toolbar, optional camera, tab row, snackbar
        // text, the weighted page area, then the action bar. Only the page area has a weight, so
        // it takes all spare height and keeps the action bar at the bottom.
        Column(
            modifier = Modifier.padding(pad).fillMaxSize()
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                // The connection notice is shown whenever the loading flag is false. The same flag
                // enables the cancel-recount button and is passed to PostButton as its online
                // state.
                if (!loading) {
                    SectionHeader(
                        text = strings.connectionNotice,
                        tone = StatusWarning,
                        modifier = Modifier.padding(vertical = 2.dp),
                    )
                }
                // A header is shown only for a positive count, so zero pending scans hides this
                // line. The count fills the "n" placeholder of the pending label.
                if (session.pendingScanCount > 0) {
                    SectionHeader(
                        text = LabelSet.format(
                            labels.pendingLabel,
                            "n" to session.pendingScanCount,
                        ),
                        tone = StatusWarning,
                        modifier = Modifier.padding(vertical = 2.dp).testTag("tsd-stocktake-pending"),
                    )
                }
                if (session.status == SessionStatus.SUBMITTED) {
                    SectionHeader(
                        text = strings.submittedNotice,
                        tone = StatusInfo,
                        modifier = Modifier.padding(vertical = 2.dp),
                    )
                }
                if (session.status == SessionStatus.POSTED) {
                    SectionHeader(
                        text = labels.postedNotice,
                        tone = StatusSuccess,
                        modifier = Modifier.padding(vertical = 2.dp),
                    )
                }
                // The flagged header and the unmatched header below it follow the same pattern: a
                // positive count, or a non-empty unmatched list, fills the "n" slot of its label.
                if (session.flaggedCount > 0) {
                    SectionHeader(
                        text = LabelSet.format(
                            labels.flaggedLabel,
                            "n" to session.flaggedCount,
                        ),
                        tone = StatusWarning,
                        modifier = Modifier.padding(vertical = 2.dp),
                    )
                }
                if (session.unmatchedCodes.isNotEmpty()) {
                    SectionHeader(
                        text = LabelSet.format(
                            labels.unmatchedLabel,
                            "n" to session.unmatchedCodes.size,
                        ),
                        tone = StatusWarning,
                        modifier = Modifier.padding(vertical = 2.dp),
                    )
                }
                // The reason from the latest reply wins over the one stored
                // on the session.
                run {
                    // If reasonState holds a ReasonInfo whose reason is null, the stored session
                    // reason is used instead. If both are null, no reason header is shown.
                    val activeReason =
                        reasonState.value
                            ?.reason
                            ?: session.reasonCode
                    // This header uses the error tone. A failed post makes it appear at once,
                    // because the post handler writes reasonState.
                    if (activeReason != null) {
                        SectionHeader(
                            text = ModuleStrings.format(
                                strings.reasonFormat,
                                "reason" to activeReason,
                            ),
                            tone = StatusError,
                            modifier = Modifier.padding(vertical = 2.dp),
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title joins the scope text and the zoneState value with a middle dot,
                // skipping whichever part is null.
                Text(
                    text = run {
                        // The same check is repeated below the title to hide the zone button.
                        val isLastRecount = session.scopeKind == "last-recount"
                        // This parses as "null if last-recount, else zone-or-allZones". A
                        // last-recount session therefore never shows a zone, and any other session
                        // falls back to the all-zones label when it has no zone.
                        val rawScope = run {
                            if (isLastRecount) null else session.zone
                                ?: labels.allZones
                        }
                        val zoneText = rawScope?.let { LabelSet.format(labels.zoneFormat, "zone" to it) }
                        // Example: in a last-recount session with no zoneState value, both parts
                        // are null and the list is empty, so the title becomes labels.emptyTitle.
                        listOfNotNull(zoneText, zoneState.value)
                            .joinToString(separator = " \u00b7 ")
                            .ifEmpty { labels.emptyTitle }
                    },
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                val isLastRecount = session.scopeKind == "last-recount"
                // Last-recount sessions get no zone button, because their scope is not a zone.
                if (!isLastRecount) {
                    // The zone button is disabled while the session is locked. Clicking it only
                    // resets zoneInput to an empty string.
                    val canPickZone = !locked
                    OutlinedButton(
                        enabled = canPickZone,
                        onClick = {
                            zoneInput.value = ""
                        },
                        modifier = Modifier.testTag("tsd-stocktake-zone"),
                    ) {
                        Text(text = labels.zoneAction)
                    }
                }
                // This button is always enabled and only clears codeInput. Any entry UI driven by
                // that state lives elsewhere.
                IconButton(
                    onClick = {
                        codeInput.value = ""
                    },
                    modifier = Modifier.testTag("tsd-stocktake-code"),
                    enabled = true,
                ) {
                    Text(text = labels.codeAction)
                }
                // The tap launches cancelLastRecount on the supplied scope. The button is enabled
                // only while the loading flag is true.
                IconButton(
                    onClick = {
                        navigator.launch {
                            navigation.cancelLastRecount()
                        }
                    },
                    enabled = loading,
                ) {
                    Text(text = strings.cancelRecountLabel)
                }
            }
            // Continuous camera scanner, only while the session is not locked.
            if (showDialog.value &&
                !locked
            ) {
                // Each decoded code goes straight to presenter.onCodeScanned. The scanner keeps a
                // fixed 240 dp height, so the page area below shrinks by that amount while it is
                // open.
                renderCameraScanner(
                    presenter = presenter,
                    mode = CodeScanMode.CONTINUOUS,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(240.dp),
                    onCode = { code -> presenter.onCodeScanned(code) },
                )
            }
            // Blind sessions hide the row count until posting is possible.
            val timelineRows =
                if (!session.isBlind ||
                    session.canPost
                ) {
                    // Example: a blind session with 12 scans labels the all tab with 0 until
                    // canPost turns true, and then with 12.
                    session.scans.size
                } else {
                    0
                }
            // The selected tab is the ordinal of the current CellMode. A mode whose ordinal lies
            // outside the four titles matches no listed tab.
            ScrollableTabRow(
                selectedTabIndex = tabState.value.ordinal,
                edgePadding = 8.dp,
            ) {
                // Tab i sets CellMode.entries[i], so the order of these four titles must match the
                // declaration order of the first four CellMode constants. Reordering either side
                // would open the wrong page.
                listOf(
                    labels.scanTab,
                    labels.zeroTab,
                    labels.recountTab,
                    LabelSet.format(labels.allTab, "n" to timelineRows),
                ).forEachIndexed { index, title ->
                    Tab(
                        selected = tabState.value.ordinal == index,
                        onClick = { tabState.value = CellMode.entries[index] },
                        text = { Text(text = title) },
                    )
                }
            }
            // The snackbar pair holds the text and an error flag. A true flag paints the text in
            // the error tone; otherwise it uses the normal surface text colour. The text stays
            // until something overwrites or clears the state.
            snackbar.value?.let { msg ->
                Text(
                    text = msg.first,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    color = if (msg.second) {
                        StatusError
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                )
            }
            // This page area always keeps its weighted height, even in COUNT_ITEMS mode where it
            // draws nothing, so the action bar never moves up.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                val mode = tabState.value
                when (mode) {
                    // Manual quantity is allowed unless the settings explicitly return false. A
                    // null filter leaves it allowed.
                    CellMode.SCAN_CODES ->
                        renderScanPage(
                            presenter = presenter,
                            labels = labels,
                            navigation = navigation,
                            session = session,
                            isReadOnly = locked,
                            editable = editable,
                            searchText = searchText.value,
                            onSearchTextChanged = { searchText.value = it },
                            recountNote = recountNote.value,
                            onRecountNoteChanged = { recountNote.value = it },
                            manualQtyAllowed = filter?.isManualQtyAllowed() != false,
                            onScanQr = {
                                presenter.startQrScan()
                            },
                            onManualLotResolve = {
                                navigator.launch {
                                    // Whatever resolveLots returns, including null, replaces the
                                    // current snackbar.
                                    snackbar.value = navigation.resolveLots(presenter)
                                }
                            },
                            onSelectedCodeKind = { kind ->
                                selection.value = kind
                            },
                        )

                    // On the zero page, search text changes write to selection rather than
                    // searchText. A picker request only raises pickerState.
                    CellMode.ITEMS_ZERO -> {
                        renderZeroWarning(
                            labels = labels,
                            session = session,
                            isReadOnly = locked,
                            editable = editable,
                            onSearchTextChanged = { selection.value = it },
                            onRequestTypePicker = {
                                pickerState.value = true
                            },
                        )
                    }

                    // Applied items are handed up through countedItems and are not processed here.
                    CellMode.ITEMS_RECOUNT ->
                        renderRecountPanel(
                            labels = labels,
                            navigation = navigation,
                            session = session,
                            isReadOnly = locked,
                            isLoading = loading,
                            onApply = { items ->
                                countedItems.value = items
                            },
                            onError = { message ->
                                navigator.launch {
                                    // The refresh runs inside the coroutine before the message is
                                    // set. With no message, the generic recount-failed text is
                                    // shown, always flagged as an error.
                                    navigation.refresh()
                                    snackbar.value = (message ?: labels.recountFailed) to true
                                }
                            },
                        )
                    // Lot counts are reported through countedItems, as on the recount page.
                    // Messages from the list replace the snackbar unchanged.
                    CellMode.ITEMS_ALL ->
                        renderItemList(
                            presenter = presenter,
                            labels = labels,
                            navigation = navigation,
                            session = session,
                            isReadOnly = locked,
                            isLoading = loading,
                            onCountLot = { items ->
                                countedItems.value = items
                            },
                            onMessage = { message ->
                                snackbar.value = message
                            },
                        )
                    // This mode has no page here and leaves the area empty.
                    CellMode.COUNT_ITEMS -> Unit
                }
            }
            HorizontalDivider()
            // The cancel button is on the left and the filler pushes the rest to the right.
            Row(
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Ownership compares the signed-in account's userId with the session's ownerId.
                val isOwnSession = presenter.account.userId == session.ownerId
                val hasLocalEdits = session.canPost || session.canReopen
                // A submitted session that can still be posted or reopened hides the cancel button
                // entirely, rather than showing it disabled.
                val reopenCandidate = session.status == SessionStatus.SUBMITTED && hasLocalEdits
                if (!reopenCandidate) {
                    // Cancel needs an unlocked session, and either explicit permission or
                    // ownership. The tap only raises cancelState, so any confirmation happens
                    // elsewhere.
                    val canCancel = !locked && (session.cancelAllowed || isOwnSession)
                    TextButton(
                        enabled = canCancel,
                        onClick = {
                            cancelState.value = true
                        },
                        modifier = Modifier.testTag("tsd-session-cancel"),
                    ) {
                        Text(text = strings.cancelLabel)
                    }
                }
                Filler(Modifier.weight(1f))
                // There are three layouts. A submitted, postable session gets post plus an
                // optional reopen. A submitted session that can only be reopened gets a filled
                // reopen button. Every other status gets a submit button.
                if (session.status == SessionStatus.SUBMITTED && session.canPost) {
                    // In this branch reopen is the outlined, secondary action beside the post
                    // button.
                    if (session.canReopen) {
                        OutlinedButton(
                            onClick = {
                                navigator.launch {
                                    snackbar.value = navigation.reopen(presenter)
                                }
                            },
                            modifier = Modifier.testTag("tsd-stocktake-reopen"),
                        ) {
                            Text(text = labels.reopenLabel)
                        }
                    }
                    // The busy state is bound to postEnabled, which the post handler sets for the
                    // length of the call.
                    PostButton(
                        busy = postEnabled.value,
                        online = loading,
                        onPost = {
                            navigator.launch {
                                // The busy flag is raised before the repository call and lowered
                                // after the snackbar is written.
                                postEnabled.value = true
                                // A null result means the post succeeded. A non-null ReasonInfo is
                                // also picked up by the reason header at the top.
                                reasonState.value = navigation.post(presenter)
                                // Success shows the posted notice as a normal message; failure
                                // shows the post-failed text flagged as an error.
                                snackbar.value = if (reasonState.value == null) {
                                    labels.postedNotice to false
                                } else {
                                    strings.postFailed to true
                                }
                                postEnabled.value = false
                            }
                        },
                        label = strings.postLabel,
                        modifier = Modifier.testTag("tsd-session-post"),
                    )
                } else if (session.status == SessionStatus.SUBMITTED && session.canReopen) {
                    // This branch is reached only when the session is submitted, cannot be posted,
                    // but can be reopened.
                    Button(
                        onClick = {
                            navigator.launch {
                                snackbar.value = navigation.reopen(presenter)
                            }
                        },
                        modifier = Modifier.testTag("tsd-stocktake-reopen"),
                    ) {
                        Text(text = labels.reopenLabel)
                    }
                } else {
                    // Submit is enabled only for an OPEN session with at least one line. Submitted
                    // sessions with neither action, and posted sessions, also land here and see it
                    // disabled.
                    Button(
                        enabled = session.status == SessionStatus.OPEN && session.lines.isNotEmpty(),
                        onClick = {
                            navigator.launch {
                                snackbar.value = navigation.submit(presenter)
                            }
                        },
                        modifier = Modifier.testTag("tsd-session-submit"),
                    ) {
                        Text(text = strings.submitLabel)
                    }
                }
            }
        }
    }
}
