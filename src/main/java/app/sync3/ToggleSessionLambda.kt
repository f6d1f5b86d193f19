/*
 * A no-argument callback for a move session. The secondary constructor that takes scope first
 * builds the variant that clears flag and launches refresh. The one that takes session first
 * builds the variant that either only sets flag or launches LoadOrdersCoroutine. Both variants
 * take the same cell state, session, strings and five states, and pass them unchanged to whichever
 * coroutine runs.
 */
package app.sync3

import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.MoveType
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.W_2

// label selects the action: 0 starts the move, any other value clears the flag first.
// titleState holds the session id, pendingState the busy flag, countState the rejection, errorState the
// online flag and messageState the notice, as submitMove takes them.
class ToggleSessionLambda private constructor(
    val label: Int,
    val scope: CoroutineScope,
    val flag: W_2<Boolean>,
    val state: CellStatus,
    val session: SessionState,
    val filter: StringBundle,
    val repository: ModuleStrings,
    val titleState: W_2<String?>,
    val pendingState: W_2<Boolean>,
    val countState: W_2<ReasonInfo?>,
    val errorState: W_2<Boolean>,
    val messageState: W_2<Pair<String, Boolean>?>,
) : Function0<Unit> {
    /**
     * Sets label 1. The two secondary constructors differ only in where session, state and scope
     * sit, and those parameter types are what select the variant at a call site.
     */
    constructor(
        scope: CoroutineScope,
        flag: W_2<Boolean>,
        state: CellStatus,
        session: SessionState,
        filter: StringBundle,
        repository: ModuleStrings,
        titleState: W_2<String?>,
        pendingState: W_2<Boolean>,
        countState: W_2<ReasonInfo?>,
        errorState: W_2<Boolean>,
        messageState: W_2<Pair<String, Boolean>?>,
    ) : this(1, scope, flag, state, session, filter, repository, titleState, pendingState, countState, errorState, messageState)

    constructor(
        session: SessionState,
        state: CellStatus,
        scope: CoroutineScope,
        flag: W_2<Boolean>,
        filter: StringBundle,
        repository: ModuleStrings,
        titleState: W_2<String?>,
        pendingState: W_2<Boolean>,
        countState: W_2<ReasonInfo?>,
        errorState: W_2<Boolean>,
        messageState: W_2<Pair<String, Boolean>?>,
    ) : this(0, scope, flag, state, session, filter, repository, titleState, pendingState, countState, errorState, messageState)

    override operator fun invoke() {
        when (label) {
            0 -> {
                // For TRANSFER_IN on an OPEN cell, the start action only raises flag and submits
                // nothing. Every other kind or cell status goes straight to LoadOrdersCoroutine.
                if ((session.kind == MoveType.TRANSFER_IN) && (state == CellStatus.OPEN)) {
                    flag.value = true
                } else {
                    // The launch returns at once, so invoke does not wait for the submission. The
                    // Job is not kept, so it can be cancelled only through scope.
                    scope.launch {
                        LoadOrdersCoroutine(
                            state,
                            session,
                            filter,
                            repository,
                            titleState,
                            pendingState,
                            countState,
                            errorState,
                            messageState,
                        ).invoke()
                    }
                }
            }

            else -> {
                // flag is lowered before the coroutine is launched, so it reads false even while
                // refresh is still running.
                flag.value = false
                scope.launch {
                    refresh(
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
        }
    }
}
