package app.lan

import app.dispatch.DayKeyInfo

/**
 * One key for one day; findKey matches on id alone.
 */
class DayKey(val id: String, val day: String, val key: ByteArray) {
    val lazyInfo = lazy(DayKeyInfo(14, this))
}
