package app.obveren

import app.tsd.store.ReasonInfo

/**
 * Suspends while postSession sends the session row for state.who, and returns whatever it returns.
 */
suspend fun ShellViewModel.sessionRefresh(
    session: ReasonInfo,
    state: Ready,
): Any? = postSession(
    user = state.who,
    row = session,
)
