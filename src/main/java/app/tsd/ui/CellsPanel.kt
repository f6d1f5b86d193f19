/*
 * Renders the cell-work screen as one Compose column: status notices on top, mode tabs, scan input
 * and a message line, the current mode's content, then a bottom bar of session actions. All screen
 * state lives in MutableState holders passed in by the caller. This code reads them to choose what
 * to show and writes them from click handlers, so the caller sees every change. Longer actions run
 * on the given CoroutineScope, call a Nav method, and store its returned text and error flag in
 * messageState. Row picks set pendingState, and it is cleared once a move or placement call
 * returns.
 */
package app.tsd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.NoticeText
import app.core.ProgressButton
import app.i18n2.MessageBundle
import app.lambdas.ColorPalette
import app.scanning.SessionListScreen
import app.tsd.CellStatus
import app.tsd.TsdDocument
import app.tsd.store.ReasonNotice
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every MutableState parameter is owned by the caller; apart from remembered lambdas, this
 * function keeps no state of its own.
 */
@Composable
internal fun CellsPanel(
    pad: PaddingValues,
    strings: ModuleStrings, phase: CellStatus, labels: MessageBundle, model: SessionListScreen, readOnly: Boolean,
    reasonState: MutableState<ReasonNotice?>, noticeState: MutableState<Boolean>, sessionState: MutableState<TsdSession>,
    modeState: MutableState<CellsMode>, canEdit: Boolean,
    messageState: MutableState<Pair<String, Boolean>?>, busyState: MutableState<Boolean>,
    syncState: MutableState<TsdDocument?>, queryText: MutableState<String>, filterText: MutableState<String>, allowCancel: Boolean,
    actions: CellsActions,
    flagState: MutableState<Boolean>, pendingState: MutableState<StockRow?>,
    scope: CoroutineScope, navigator: Nav, detailState: MutableState<StockRow?>,
    cancelState: MutableState<Boolean>, finishState: MutableState<Boolean>, title: String,
) {
    Column(modifier = Modifier.padding(pad).fillMaxSize().testTag("tsd-cells")) {
        // Shown only when a reason notice exists and its reason is non-null; the reason fills the
        // "reason" placeholder of strings.reasonMessage.
        reasonState.value?.reason?.let {
            NoticeText(ModuleStrings.format(strings.reasonMessage, "reason" to it), ColorPalette.error,
                Modifier.padding(horizontal = 16.dp, vertical = 2.dp))
        }
        // The warning appears whenever directSessionEnabled returns false for noticeState.
        if (!directSessionEnabled(noticeState)) NoticeText(strings.noticeText, ColorPalette.warning,
            Modifier.padding(horizontal = 16.dp, vertical = 2.dp))
        // Only an explicit false for confirmed picks the pending text; null or true both show the
        // plain submitted text.
        if (phase == CellStatus.SUBMITTED) NoticeText(
            if (sessionState.value.confirmed == false) labels.submittedPendingText else strings.submittedText,
            ColorPalette.success, Modifier.padding(horizontal = 16.dp, vertical = 2.dp))
        // An empty cell layout adds a tagged warning, but the rest of the screen still renders.
        if (sessionState.value.layout.cells.isEmpty()) NoticeText(labels.noLayoutText, ColorPalette.warning,
            Modifier.padding(horizontal = 16.dp, vertical = 2.dp).testTag("tsd-cells-no-layout"))

        // режим ввода / сканирования
        TabRow(selectedTabIndex = modeState.value.ordinal) {
            // Tabs follow entries order, so each tab's position equals its ordinal and matches
            // selectedTabIndex; switching tabs also clears the message line.
            CellsMode.entries.forEach { mode ->
                Tab(
                    selected = modeState.value == mode,
                    onClick = {
                        modeState.value = mode
                        messageState.value = null
                    },
                    text = { Text(mode.name) },
                )
            }
        }
        // The camera scanner is composed only while busyState is true and leaves composition when
        // it turns false.
        if (busyState.value) CameraScanner(model)
        val document = syncState.value
        // The second flag is true only when read-only outside FIND, so readOnly in FIND gives
        // false. The third is true only in WORK with an editable document status, and a missing
        // document counts as editable. remember keeps one setter lambda per field across
        // recompositions.
        ScanInputRow(
            model, readOnly && modeState.value != CellsMode.FIND,
            (document?.status?.isEditable() ?: true) && modeState.value == CellsMode.WORK,
            queryText.value, remember { { text: String -> queryText.value = text } },
            filterText.value, remember { { text: String -> filterText.value = text } },
        )
        // The pair's second value picks the error color; a null message hides the line.
        messageState.value?.let { (text, isError) ->
            Text(
                text,
                modifier = Modifier.padding(horizontal = 16.dp).testTag("tsd-cells-message"),
                color = if (isError) ColorPalette.error else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // weight(1f) gives the mode content all leftover height, which keeps the button row at the
        // bottom.
        Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (modeState.value) {
                CellsMode.WORK -> CellsWorkList(
                    labels, sessionState.value, canEdit, allowCancel, actions, flagState.value,
                    remember { { row: StockRow? -> pendingState.value = row } },
                    { move ->
                        scope.launch {
                            // flagState is read when the coroutine runs, not when the move was
                            // chosen; pendingState is cleared only after moveCell returns.
                            messageState.value = navigator.moveCell(model, move, allowCancel, flagState.value)
                            pendingState.value = null
                        }
                    },
                    { row ->
                        scope.launch {
                            // Placement follows the same order as a move: the result goes to the
                            // message, then the pending row is cleared.
                            messageState.value = navigator.placeRow(model, row, flagState.value)
                            pendingState.value = null
                        }
                    },
                    navigator::openCell,
                    { messageState.value = navigator.undoLast() },
                    {
                        // Reset clears the navigator's selection, the flag and any message
                        // together.
                        navigator.resetSelection()
                        flagState.value = false
                        messageState.value = null
                    },
                    remember(labels, sessionState) {
                        {
                            // Keyed on labels and the sessionState holder, this lambda reads
                            // entries at click time. With no entries it shows noLayoutText as an
                            // error; otherwise it raises the flag.
                            if (sessionState.value.entries.isEmpty()) messageState.value = labels.noLayoutText to true
                            else flagState.value = true
                        }
                    },
                )
                // In FIND mode a picked cell is looked up by findCell, and the result replaces the
                // message.
                CellsMode.FIND -> CellsWorkHeader(
                    model.cells, labels, sessionState.value,
                    remember { { row: StockRow? -> pendingState.value = row } },
                    { cell -> scope.launch { messageState.value = navigator.findCell(cell) } },
                )
                // ADJUST shows detailState's row; any other mode leaves the content area empty.
                CellsMode.ADJUST -> FindCellsBar(labels, detailState.value,
                    remember { { row: StockRow? -> pendingState.value = row } })
                else -> Unit
            }
        }

        HorizontalDivider()
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            when {
                // Cancel only sets cancelState for the caller to act on, and it stays disabled
                // until a sessionId exists.
                phase == CellStatus.OPEN -> OutlinedButton(
                    onClick = remember { { cancelState.value = true } },
                    modifier = Modifier.testTag("tsd-session-cancel"),
                    enabled = sessionState.value.sessionId != null,
                ) { Text(strings.cancelTitle) }
                // Reopen shows only when canReopen is exactly true; in other cases no left-hand
                // button is drawn.
                phase == CellStatus.SUBMITTED && sessionState.value.canReopen == true -> OutlinedButton(
                    onClick = { scope.launch { navigator.reopen() } },
                    modifier = Modifier.testTag("tsd-session-reopen"),
                ) { Text(labels.reopenTitle) }
            }
            // The spacer takes the free width so the finish button sits at the right edge.
            Spacer(Modifier.weight(1f))
            if (!readOnly) {
                // A submitted session offers resubmission; otherwise the button finishes the
                // session.
                val submitTitle = if (phase == CellStatus.SUBMITTED) strings.resubmitTitle else labels.finishTitle
                // Enabling needs a sessionId, at least one entry, and either the OPEN phase or a
                // true noticeState. For example, SUBMITTED with noticeState false stays disabled.
                ProgressButton(
                    finishState.value,
                    sessionState.value.sessionId != null && sessionState.value.entries.isNotEmpty() &&
                        (phase == CellStatus.OPEN || noticeState.value),
                    {
                        scope.launch {
                            // finishState shows progress for the length of the call and is reset
                            // when finishSession returns.
                            finishState.value = true
                            messageState.value = navigator.finishSession(model, phase, title)
                            finishState.value = false
                        }
                    },
                    submitTitle,
                    Modifier.testTag("tsd-cells-finish"),
                )
            }
        }
    }
}
