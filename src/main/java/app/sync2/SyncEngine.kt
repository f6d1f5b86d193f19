package app.sync2

import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

/**
 * Scheduling adapter over [SyncEngine2]: owns the process-local retry counter
 * and the clock and random source used for backoff.
 */
class SyncEngine(
    val store: SyncEngine2,
    private val request: CommandHandler,
    private val scheduler: SyncScheduler,
) {
    private val random: Random = Random
    private val clock: () -> Long = WallClock.WALL_CLOCK_DEFAULT
    /**
     * Held in memory only, so the backoff count restarts at 0 with the process.
     */
    private val failureCount = AtomicInteger(0)
    private val backoff = Backoff()

    /** One execution attempt: drain → reset/bump backoff → schedule next. */
    suspend fun runAttempt(): DrainReport {
        val r = store.runSync(request)
        // busy = tick already in flight: do nothing.
        when {
            r.busy -> {}
            // An auth stop clears the backoff count and schedules no wake-up.
            r.stoppedAuth -> failureCount.set(0)
            r.stoppedOffline -> {
                // Counts consecutive offline stops; the first one after a reset gives 1.
                val n = failureCount.incrementAndGet()
                // Absolute wake time, now plus the delay for attempt n.
                scheduler.scheduleNextWake(clock() + backoff.nextDelay(n, random))
            }
            else -> {
                failureCount.set(0)
                // A null nextWakeAtMs leaves nothing scheduled.
                r.nextWakeAtMs?.let { scheduler.scheduleNextWake(it) }
            }
        }
        return r
    }

    /** Refreshes the report and wakes the scheduler if work is pending. */
    suspend fun syncIfNeeded() {
        // The report result is discarded; only hasPending() decides the wake.
        if (store.report().let { store.hasPending() }) scheduler.onIdle()
    }

    /** Expires stale entries, then wakes the scheduler. */
    suspend fun flushPending() {
        store.expireStale()
        scheduler.onIdle()
    }

    /** Runs one sync pass and wakes the scheduler if work is still pending. */
    suspend fun refreshIfStale() { store.syncOnce(); if (store.hasPending()) scheduler.onIdle() }

    /** Submits an operation, marks the store for resync and wakes the scheduler. */
    suspend fun submit(
        req: CommandRequest,
    ): CommandRecord {
        val e = store.submit(req)
        // Set before onIdle, so the flag is already true when the scheduler wakes.
        store.needsResync.set(true)
        scheduler.onIdle()
        return e
    }
}
