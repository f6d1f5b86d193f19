package app.queue

/** State of a queued print job, with the name kept in the queue file. */
enum class PrintJobStatus(val wire: String, val terminal: Boolean) {
    QUEUED("queued", false),
    SENDING("sending", false),
    DONE("done", true),
    QUEUED_ON_PC("queued_on_pc", true),
    FAILED("failed", true),
    UNCERTAIN("uncertain", true);

    companion object {
        fun fromWire(wire: String): PrintJobStatus? = entries.firstOrNull { it.wire == wire }
    }
}
