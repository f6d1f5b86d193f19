package app.data

/** How one sync run ended. */
sealed interface SyncOutcome

/** Everything was sent and read back. */
class SyncSucceeded : SyncOutcome

/** The server refused the sync with [code]. */
data class SyncFailed(val code: String) : SyncOutcome

/** The server could not be reached. */
class SyncNetworkError : SyncOutcome

/** The sign-in is no longer valid. */
object SyncUnauthorized : SyncOutcome
