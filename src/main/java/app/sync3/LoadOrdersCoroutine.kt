package app.sync3

import app.camera.submitMove
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.warehouse.ModuleStrings
import q0.W_2

/**
 * Suspend wrapper that passes its captured state unchanged to submitMove, so a coroutine launch
 * can run it.
 */
class LoadOrdersCoroutine(
    val state: CellStatus,
    val session: SessionState,
    val filter: StringBundle,
    val repository: ModuleStrings,
    val titleState: W_2<String?>,
    val pendingState: W_2<Int?>,
    val countState: W_2<Int?>,
    val errorState: W_2<Function0<Unit>?>,
    val messageState: W_2<String?>,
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
