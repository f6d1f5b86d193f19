package app.marking

/**
 * Holds the posting result as document ids, a status string and the rejected codes with their reasons.
 */
data class PostedMarking(val docIds: List<String>, val status: String, val rejected: List<Pair<String, String>>)
