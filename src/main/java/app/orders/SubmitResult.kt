package app.orders

/** What became of an order signal handed to [app.sync2.SyncEngine.submit] within its wait. */
sealed interface SubmitResult

/** The server accepted the command. */
object Applied : SubmitResult

/** Journaled but not yet confirmed; [detail] is the record's delivery state. */
data class Pending(val detail: String?) : SubmitResult

/** The server refused the command; [conflict] when it clashed with a newer change. */
data class Rejected(val code: String?, val conflict: Boolean) : SubmitResult

/** The command was journaled into quarantine and will not be sent. */
data class Quarantined(val reason: String?) : SubmitResult

/** A payment whose delivery is uncertain and that may not be retried. */
object NoopPolicy : SubmitResult

/** The command could not be written to the journal. */
object WriteFailed : SubmitResult
