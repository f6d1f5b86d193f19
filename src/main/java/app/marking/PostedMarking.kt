package app.marking

/**
 * Holds the posting result as document ids, a status string and rejected entries.
 */
data class PostedMarking(val docIds: List<String>, val status: String, val rejected: List<String>)
