/*
 * Turns a (LotHint, TsdProduct) callback into a coroutine launch. Each call starts a new job in
 * the held scope, which hands both arguments and every captured value and state holder to
 * processReturnAction. The call returns before that work runs.
 */
package app.sync3

import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.TsdProduct
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call passes the same MutableState references rather than copies of their values, so the
 * launched work sees the current state.
 */
internal class SetupLauncher(
    private val scope: CoroutineScope, private val session: SessionState,
    private val settings: List<*>, private val ratio: Double,
    private val selectedIds: Set<String>, private val strings: StringBundle,
    private val selection: MutableState<*>,
    private val filter: MutableState<*>,
    private val titleState: MutableState<*>, private val actionHandler: ActionHandler,
    private val pendingState: MutableState<*>,
    private val repository: MutableState<*>, private val errors: List<*>,
    private val messageState: MutableState<*>,
) : (LotHint, TsdProduct) -> Unit {
    override fun invoke(hint: LotHint, p: TsdProduct) {
        // This class does not serialize calls; each one starts its own coroutine.
        scope.launch {
            processReturnAction(
                where = hint, which = p,
                session = session, settings = settings, ratio = ratio, selectedIds = selectedIds,
                strings = strings, selection = selection,
                filter = filter, titleState = titleState, actionHandler = actionHandler,
                pendingState = pendingState,
                repository = repository, errors = errors, messageState = messageState,
            )
        }
    }
}
