package app.tsd.journal

/** The server's answer to a posted document. */
sealed interface PostResult

/** The server took the document. */
object PostAccepted : PostResult

/** The server refused the document with [reason] (its error code). */
data class PostRejected(val reason: String) : PostResult

/** The document changed on the server meanwhile (a 409 other than a closed session). */
object PostConflict : PostResult
