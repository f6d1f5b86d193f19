package coroutines

import kotlin.time.TimeMark

/** A deadline: [remaining] is the time mark at which it runs out (`app.core.ExpiryChecks`). */
class Countdown(val remaining: TimeMark)
