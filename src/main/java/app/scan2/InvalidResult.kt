package app.scan2

/** A code that isn't valid. */
data class InvalidResult(val code: String) : LookupResult
