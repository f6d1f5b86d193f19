package app.bill

/** The bill's print: idle, running, or [Done] with its outcome. */
sealed interface PrintState

data object PrintIdle : PrintState

data object PrintInProgress : PrintState
