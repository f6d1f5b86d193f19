package print

/** Where labels go: a printer of this device or the PC print bridge queue. */
enum class PrintTarget(val wire: String) {
    DEVICE("device"),
    PC_QUEUE("pc-queue");

    companion object {
        fun fromWire(wire: String?): PrintTarget? = entries.firstOrNull { it.wire == wire }
    }
}
