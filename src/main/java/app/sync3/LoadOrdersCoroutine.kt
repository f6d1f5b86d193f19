/*
 * Wraps one call to submitMove so that it can be started with scope.launch. It holds the cell
 * state, the session, the strings, the repository and the five states, and passes them on
 * unchanged and in the same order.
 */
package app.sync3

import app.camera.submitMove
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import q0.W_2

class LoadOrdersCoroutine(
    val state: CellStatus,
    val session: SessionState,
    val filter: StringBundle,
    val repository: ModuleStrings,
    val titleState: W_2<String?>,
    val pendingState: W_2<Boolean>,
    val countState: W_2<ReasonInfo?>,
    val errorState: W_2<Boolean>,
    val messageState: W_2<Pair<String, Boolean>?>,
) {
    suspend operator fun invoke() {
        submitMove(
            state,
            session,
            filter,
            repository,
            titleState,
            pendingState,
            countState,
            errorState,
            messageState,
        )
    }
}
