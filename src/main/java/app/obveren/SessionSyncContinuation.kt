package app.obveren

import app.tsd.store.ReasonInfo

/**
 * Does the same as sessionRefresh: it posts the row for state.who through postSession and returns
 * the result.
 */
suspend fun ShellViewModel.sessionSync(
    session: ReasonInfo,
    state: Ready,
): Any? = postSession(
    user = state.who,
    row = session,
)
