package app.sync2

/** Wakes the drain: at a given time, or as soon as the engine is idle. */
interface SyncScheduler {
    fun scheduleNextWake(atMs: Long)

    fun onIdle()
}
