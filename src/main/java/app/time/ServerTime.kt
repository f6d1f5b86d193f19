package app.time

import java.util.Date

/** Difference between the servers' clock and this device's, learned from response Date headers. */
object ServerTime {
    @Volatile
    var offsetMillis: Long = 0L

    fun update(serverDate: Date?) {
        if (serverDate != null) offsetMillis = serverDate.time - System.currentTimeMillis()
    }
}
