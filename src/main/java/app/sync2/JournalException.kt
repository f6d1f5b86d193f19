package app.sync2

/** A command journal read or write failed; names the operation that failed. */
class JournalException(message: String, cause: Throwable? = null) : Exception(message, cause)
