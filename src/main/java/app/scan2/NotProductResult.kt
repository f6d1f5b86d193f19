package app.scan2

/** Valid code, but there is no product for it. */
data class NotProductResult(val code: String) : LookupResult
