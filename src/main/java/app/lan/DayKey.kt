package app.lan

import app.dispatch.DayKeyInfo

/**
 * One key for one day; findKey matches on id alone.
 */
class DayKey(val id: String, val day: String, val bytes: ByteArray) {
    val lazyInfo = lazy(DayKeyInfo(14, this))
}
