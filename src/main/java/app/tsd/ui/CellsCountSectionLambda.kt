/*
 * Passes its constructor values unchanged to CellsWorkList, so the cell work list's inputs and
 * callbacks can be held as one object and composed by calling invoke().
 */
package app.tsd.ui

import androidx.compose.runtime.Composable
import app.audio.flow.MultiActionLambda
import app.voice.ActionRunner
import app.i18n2.MessageBundle

/**
 * Some names change on the way through: resources becomes strings, enabled becomes isBusy,
 * callbacks becomes session and onCellClick becomes onSelectCell.
 */
class CellsCountSectionLambda(
	private val resources: MessageBundle,
	private val cellsState: CellsState,
	private val readOnly: Boolean,
	private val enabled: Boolean,
	private val callbacks: Receipt,
	private val isPosted: Boolean,
	private val onCellChange: (Cell) -> Unit,
	private val onCellClick: LevelListLambda,
	private val onSubmitAction: TsdScreenLambda,
	private val onDismiss: TimestampUpdater,
	private val onReopen: ActionRunner,
	private val onCancel: MultiActionLambda,
	private val onClose: () -> Unit
) {
	@Composable operator fun invoke() {

		CellsWorkList(
			strings = resources,
			state = cellsState,
			isReadOnly = readOnly,
			isBusy = enabled,
			session = callbacks,
			isPosted = isPosted,
			onEditCell = onCellChange,
			onSelectCell = onCellClick,
			onSubmit = onSubmitAction,
			onDismiss = onDismiss,
			onReopen = onReopen,
			onCancel = onCancel,
			onClose = onClose
		)

	}

}
