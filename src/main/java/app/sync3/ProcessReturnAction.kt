package app.sync3

import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.TsdProduct
import androidx.compose.runtime.MutableState

/** Writes off the expired lot [where] of [which] with the screen's state: the lot's [ProcessReturnCoroutine]. */
suspend fun processReturnAction(
    where: LotHint,
    which: TsdProduct,
    session: SessionState,
    settings: List<*>,
    ratio: Double,
    selectedIds: Set<String>,
    strings: StringBundle,
    selection: MutableState<*>,
    filter: MutableState<*>,
    titleState: MutableState<*>,
    actionHandler: ActionHandler,
    pendingState: MutableState<*>,
    repository: MutableState<*>,
    errors: List<*>,
    messageState: MutableState<*>,
) = ProcessReturnCoroutine(
    which, where, session, settings, ratio, selectedIds, strings, selection, filter, titleState, actionHandler,
    pendingState, repository, errors, messageState,
)()
