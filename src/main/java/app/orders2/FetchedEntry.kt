package app.orders2

/** An entry read by key: when it was stored, its value (a URL) and, when fetched, its body. */
data class FetchedEntry(val time: Long, val url: String, val body: String?)
