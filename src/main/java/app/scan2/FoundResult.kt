package app.scan2

/** A resolved code with its cards; [offline] marks an offline result. */
data class FoundResult(val code: String, val cards: List<ProductCard>, val offline: Boolean) : LookupResult
