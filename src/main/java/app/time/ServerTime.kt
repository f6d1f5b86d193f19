package app.time

import java.util.Date

/** Difference between the servers' clock and this device's, learned from response Date headers. */
object ServerTime {
    @Volatile
    var offsetMillis: Long = 0L

    fun update(serverDate: Date?) {
        if (serverDate != null) offsetMillis = serverDate.time - System.currentTimeMillis()
    }

    /** From an HTTP `Date` header; null or unparsable leaves the offset as it is. */
    fun updateFromDateHeader(header: String?) {
        update(header?.let { okhttp3.Headers.headersOf("Date", it).getDate("Date") })
    }

    fun updateFromServerTime(serverMillis: Long) {
        offsetMillis = serverMillis - System.currentTimeMillis()
    }
}
