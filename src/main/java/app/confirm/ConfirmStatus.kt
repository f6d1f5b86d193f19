package app.confirm

/** Where the server stands against a change at one check: it shows it, still shows the state before, or shows another. */
enum class ConfirmStatus { CONFIRMED, PENDING, SUPERSEDED }
