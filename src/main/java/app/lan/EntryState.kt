package app.lan

/** Where a replicated journal entry stands; a higher [rank] wins when peers disagree. */
enum class EntryState(val wire: String, val rank: Int) {
    OPEN("open", 0),
    APPLIED("applied", 1),
    REJECTED("rejected", 1),
}
