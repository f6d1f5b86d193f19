package app.confirm

/** How the server answered a change applied ahead of it: kept, rolled back, or overtaken by a newer change. */
enum class ConfirmResult { Confirmed, Reverted, SUPERSEDED }
