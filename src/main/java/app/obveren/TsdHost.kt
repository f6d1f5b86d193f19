package app.obveren

/** The host the shell was opened for: the app ("work" by default) and an optional vertical. */
data class TsdHost(val app: String, val vertical: String? = null)
