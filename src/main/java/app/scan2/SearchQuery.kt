package app.scan2

/**
 * Lookup result for a code with no known match.
 */
data class SearchQuery(
    val code: String,
    val hint: GlobalHint?,
    val searchGlobal: Boolean,
    val offline: Boolean,
) : LookupResult {
    /**
     * Prints under the name Unknown rather than the class name.
     */
    override fun toString(): String =
        "Unknown(code=$code, hint=$hint, searchGlobal=$searchGlobal, offline=$offline)"
}
