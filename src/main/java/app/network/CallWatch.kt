package app.network

import java.util.concurrent.atomic.AtomicBoolean

/** Records that a call reached the server, so a later failure counts as uncertain. */
class CallWatch {
    val triggered = AtomicBoolean(false)
}
