package app.obveren

import app.tsd.store.ReasonInfo

/**
 * Does the same post as sessionSync: the row goes out under the ready state's user.
 */
suspend fun ShellViewModel.sessionRefresh(
    session: ReasonInfo,
    state: ReadyState,
): Any? = postSession(
    user = state.user,
    row = session,
)
