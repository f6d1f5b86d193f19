package app.util

/** When a throttled check last ran ([lastAt], null before the first); callers stamp it under a lock on this object. */
class Throttle(val intervalMs: Long) {
    @Volatile
    var lastAt: Long? = null
}
