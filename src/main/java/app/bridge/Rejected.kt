package app.bridge

/** The Bridge answered 401, or 404 without a JSON object body. */
data class Rejected(val reason: String) : ScanOutcome
