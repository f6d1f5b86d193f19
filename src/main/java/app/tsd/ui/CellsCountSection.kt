/*
 * Renders the cell-counting screen as one column. It shows status banners driven by the session
 * and the cell status, then the current cell and progress, the cell code inputs and an optional
 * message. Close and undo actions appear while counting is open, followed by mode tabs over a
 * lazily built cell list and a bottom bar whose buttons depend on status. All state comes in
 * through the constructor. Inputs write back into the shared MutableState holders during
 * composition, while button clicks launch suspend work on the given scope that reports through
 * messageState and canSubmitState.
 */
package app.tsd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.SectionHeader
import app.tsd.components.SubmitButton
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.model.SessionDetails
import app.i18n2.MessageBundle
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeState
import app.warehouse.ModuleStrings
import app.tsd.theme.TsdColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.dispatch2.C6_2
import app.dispatch2.N0_2
import app.dispatch2.g
import app.dispatch2.l

/**
 * Holds every value and state holder the screen reads; the MutableState fields are shared with the
 * caller, so writes made here (cell name, query, message, submit loading) are visible to whoever
 * else reads them.
 */
class CellsCountSection(
	private val isReadOnly: Boolean,
	private val strings: ModuleStrings,
	private val session: StocktakeState,
	private val status: CellStatus,
	private val resources: MessageBundle,
	private val cellsInput: SessionState,
	private val isBusy: Boolean,
	private val progress: CellCountState,
	private val selectedCellId: String?,
	private val isCellSelectionEnabled: Boolean,
	private val selectedCellState: MutableState<String?>,
	private val showLoader: MutableState<Boolean>,
	private val sessionState: State<SessionDetails?>,
	private val cellNameState: MutableState<String?>,
	private val cellNameInput: MutableState<String?>,
	private val messageState: MutableState<Pair<String, Boolean>?>,
	private val isClosable: Boolean,
	private val cellError: CellsInfo?,
	private val onCloseState: MutableState<() -> Unit>,
	private val scope: CoroutineScope,
	private val cellsActions: CellsViewModel,
	private val stateType: MutableState<ActionStore>,
	private val canReopen: Boolean,
	private val onCancelState: MutableState<() -> Unit>,
	private val sessionInfo: StocktakeRepository,
	private val canSubmitState: MutableState<Boolean>
) {
	@Composable
	operator fun invoke(pad: PaddingValues) {

		Column(Modifier.padding(pad).fillMaxSize().testTag("tsd-cells-count")) {

			val modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp)

			// The status notice is shown only when the section is editable, that is when
			// isReadOnly is false.
			if (!(isReadOnly)) {
				SectionHeader(strings.statusNotice, TsdColors.warning, modifier)
			}

			// A rejection reason, when present, is put into the format under the key "reason"; a
			// null reason shows no banner at all.
			session.reason?.also { SectionHeader(
				text = ModuleStrings.format(
					strings.rejectionReasonFormat, "reason" to (it)
				), tone = TsdColors.error, modifier = modifier
			) }

			// In SUBMITTED status postAllowed picks the banner text: the ready-to-post notice when
			// posting is permitted, otherwise the plain submitted notice.
			when (status) {
				CellStatus.SUBMITTED -> SectionHeader(
					text = if (session.postAllowed) strings.readyToPostNotice else resources.submittedNotice, tone = TsdColors.info,
					modifier = modifier
				)

				else -> {}
			}

			// POSTED gets its own success banner with a test tag; since status holds one value, at
			// most one of these two banners appears.
			when (status) {
				CellStatus.POSTED -> SectionHeader(
					text = resources.postedNotice, tone = TsdColors.success,
					modifier = modifier.testTag("tsd-cells-count-posted")
				)

				else -> {}
			}

			Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
				Column(Modifier.weight(1f)) {
					val cellCode = selectedCellId
					// With a selected cell, for example "A-01", its code fills the "cell" key of
					// currentCellFormat; with none the no-current-cell text is shown.
					val currentLabel = if (cellCode != null)
						MessageBundle.format(
							resources.currentCellFormat, "cell" to (cellCode)
						) else resources.noCurrentCell
					Text(
						text = currentLabel,
						modifier = Modifier.testTag("tsd-cells-count-current"),
						fontWeight = j1.k.L,
						style = C6_2.a.current.g
					)
					val done = progress.doneCount()
					val progressCells = progress.cells
					// Progress reads as done over total, where total is the size of
					// progress.cells; 3 done of 10 cells fills "done" with 3 and "total" with 10.
					val progressLabel = MessageBundle.format(
						resources.progressFormat, "done" to (done), "total" to (progressCells.size)
					)
					Text(
						text = progressLabel,
						modifier = Modifier.testTag("tsd-cells-count-progress"),
						style = C6_2.a.current.l
					)
				}

				// The changed-cell warning needs all four conditions: a selected cell, selection
				// enabled, a different value in selectedCellState and no busy work.
				if (selectedCellId != null
					&& isCellSelectionEnabled
					&& selectedCellId != (selectedCellState).value
					&& !(isBusy)
				) {
					SectionHeader(text = resources.cellChangedNotice, tone = TsdColors.warning)
				}
			}

			// showLoader is read during composition, so setting it elsewhere adds or removes the
			// loading indicator on the next recomposition.
			if ((showLoader).value) CellsLoadingIndicator(cellsInput)

			// The cell input is hidden while the session still reports cells to count
			val pendingCells = (sessionState).value?.summary?.let { !it.isEmpty() } ?: false
			// Session id and query are hoisted: the inputs only write into cellNameState and
			// cellNameInput, and the next recomposition feeds the new values back in.
			CellCodeInputs(
				state = cellsInput,
				isBusy = isBusy,
				showCellInput = !(pendingCells),
				sessionId = (cellNameState).value,
				onSessionIdChange = { (cellNameState).value = it },
				query = (cellNameInput).value,
				onQueryChange = { (cellNameInput).value = it })

			(messageState).value?.also {
				// The message pair holds the text and an error flag; the flag picks the error
				// colour instead of the normal surface text colour.
				val (text, isError) = it
				Text(
					text = text,
					modifier = Modifier.padding(horizontal = 16.dp).testTag("tsd-cells-count-message"),
					color = if (isError) TsdColors.error else N0_2.a.current.onSurface
				)
			}

			// Close and undo are offered only in OPEN status while not busy; close is also
			// disabled when the section is not closable or cellError reports the cell closed, and
			// a null cellError does not block it.
			if (!(isBusy) && status == CellStatus.OPEN) {
				val canClose = isClosable && cellError?.closed != true
				Row(
					Modifier.fillMaxWidth().padding(horizontal = 12.dp),
					horizontalArrangement = Arrangement.spacedBy(8.dp),
					verticalAlignment = Alignment.CenterVertically
				) {
					Button(
						onClick = { (onCloseState).value() },
						modifier = Modifier.weight(1f).testTag("tsd-cells-count-close"),
						enabled = canClose
					) { Text(text = resources.closeCellLabel) }
					// Undo runs as a coroutine on the given scope and reports its outcome through
					// messageState.
					TextButton(
						onClick = { scope.launch { cellsActions.undo(resources, messageState) } },
						modifier = Modifier.testTag("tsd-cells-count-undo")
					) { Text(text = strings.undoLabel) }
				}
			}

			// Cells without differing items are dropped, and the same list feeds both the tabs and the list
			// so they stay in step.
			val labels = progress.rows.filter { it.differences.isNotEmpty() }
			// The selected tab is the ordinal of the current ActionStore, so the tabs built below
			// must follow that enum's declaration order.
			TabRow(selectedTabIndex = (stateType).value.ordinal) {
				CellsModeTabs(stateType, resources, canReopen, labels)
			}

			LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
				// The list gets the same filtered labels as the tabs, together with the status,
				// busy and selection values.
				cellsCountItems(
					cellError, canReopen, isBusy, status, progress, labels, stateType, resources, session, scope,
					cellsActions, isCellSelectionEnabled, selectedCellId
				)
			}

			HorizontalDivider()

			Row(
				Modifier.fillMaxWidth().padding(12.dp),
				horizontalArrangement = Arrangement.spacedBy(8.dp)
			) {
				// Cancel needs OPEN status and the session's cancel permission; reopen below needs
				// SUBMITTED status and reopen permission.
				if (status == CellStatus.OPEN && session.cancelAllowed) {
					OutlinedButton(
						onClick = { (onCancelState).value() },
						modifier = Modifier.testTag("tsd-session-cancel")
					) { Text(text = strings.cancelLabel) }
				}

				if (status == CellStatus.SUBMITTED && session.reopenAllowed) {
					OutlinedButton(
						onClick = { scope.launch { sessionInfo.reopen() } },
						modifier = Modifier.testTag("tsd-session-reopen")
					) { Text(text = resources.reopenLabel) }
				}

				// The weighted spacer pushes the submit or post button to the far end of the row.
				Spacer(Modifier.weight(1f))

				when (status) {
					// Submit stays disabled until at least one cell is done; canSubmitState serves
					// as its loading flag and is handed to submit so the action can change it.
					CellStatus.OPEN -> SubmitButton(
						loading = (canSubmitState).value,
						enabled = progress.doneCount() > 0,
						onClick = { scope.launch { cellsActions.submit(canSubmitState, messageState) } },
						label = strings.submitLabel,
						modifier = Modifier.testTag("tsd-cells-count-submit")
					)

					// After submission a post button appears only when the session allows posting;
					// the post call receives inputs, progress and text bundles and reports through
					// canSubmitState and messageState.
					CellStatus.SUBMITTED ->
						if (session.postAllowed) SubmitButton(
							loading = (canSubmitState).value,
							enabled = isReadOnly,
							onClick = {
								scope.launch {
									sessionInfo.post(cellsInput, progress, resources, strings, canSubmitState, messageState)
								}
							},
							label = strings.postLabel,
							modifier = Modifier.testTag("tsd-cells-count-post")
						)

					else -> {}
				}
			}
		}
	}

}
