package app.scan2

/** A lookup of [code] that failed with [reason]. */
data class CodeReasonFailed(val code: String, val reason: String) : LookupResult
