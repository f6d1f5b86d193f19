package screens

/** The context the TSD print screen works in: the operation context the shell builds. */
typealias CodeState = app.obveren.SessionState
