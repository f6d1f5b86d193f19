package app.confirm

/** How long a change applied ahead of the server is checked against it. */
object ConfirmationTracker {
    /** Offsets from the start of each check: at once, after 3 s and after 8 s. */
    val retryDelays: List<Long> = listOf(0L, 3_000L, 8_000L)
}
