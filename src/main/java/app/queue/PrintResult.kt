package app.queue

/** Outcome of one send of a queued job; [Retry], [Fatal] and [Uncertain] carry the reason. */
sealed interface PrintResult {
    data object Printed : PrintResult

    data object QueuedOnPc : PrintResult
}
