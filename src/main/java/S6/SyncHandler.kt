package S6

/** How sync work started outside a session retries: [attempts] tries, then [onGiveUp]. */
class SyncHandler(val attempts: Int, val onGiveUp: (() -> Unit)?)
