package app.update

/** What [SelfUpdater] is doing; every change goes to its listeners. */
sealed interface UpdateState

/** Nothing to report: no check has run since the app came to the foreground. */
data object Idle : UpdateState

/** A state the settings row shows as a status line; [busy] while work is running. */
sealed interface Status : UpdateState {
    val checking: Boolean get() = false
    val busy: Boolean get() = checking
}

/** The update manifest is being fetched. */
data object Checking : Status {
    override val checking: Boolean get() = true
}
