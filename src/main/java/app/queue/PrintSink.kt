package app.queue

import app.camera.describeDevice

/** Where a queued print job goes: a saved device printer or the PC print bridge queue. */
sealed interface PrintSink {
    fun describe(): String

    /** The form kept in the queue file ("device:<printerId>" or "pc"). */
    fun toWire(): String = describe()

    companion object {
        fun fromWire(wire: String): PrintSink? = when {
            wire == "pc" -> PcQueueSink
            wire.startsWith("device:") -> Device(wire.removePrefix("device:"))
            else -> null
        }
    }
}

/** The PC print bridge queue. */
data object PcQueueSink : PrintSink {
    override fun describe(): String = describeDevice(this)
}
