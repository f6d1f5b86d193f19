package app.sync2

import app.orders.Applied
import app.orders.NoopPolicy
import app.orders.Pending
import app.orders.Quarantined
import app.orders.Rejected
import app.orders.SubmitResult
import app.orders.WriteFailed
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import sync.DiscardReason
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

    /** The own journal, as of the store's last report. */
    val records: StateFlow<List<CommandRecord>> get() = store.records

    /** The stuck operations the user can discard, and the drain that sends the rest. */
    val queue = Queue()

    inner class Queue {
        /** Deletes [operationId] when it is still stuck for [reason]; returns whether it was. */
        suspend fun discard(operationId: String, reason: DiscardReason): Boolean {
            val stuck = when (reason) {
                DiscardReason.REJECTED -> PolicyLambda.REJECTED_PERMANENT
                DiscardReason.CONFLICT -> PolicyLambda.CONFLICT_CHECK
                DiscardReason.QUARANTINED -> PolicyLambda.PENDING_CHECK
            }
            return store.removeIfMatching(operationId) { stuck(it) as Boolean }
        }

        suspend fun drain(): DrainReport = runAttempt()
    }

    /** Sends what is due one last time, while the session that owns it is still signed in. */
    suspend fun stopEngine() {
        runAttempt()
    }

    /** Reports again after sign-out, so status and [records] no longer show the old session's work. */
    suspend fun shutdown() = store.report()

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

    /** Submits and waits up to [timeoutMs] for the record's verdict; no wait when [shouldRetry] says no. */
    suspend fun submit(req: CommandRequest, timeoutMs: Long, shouldRetry: () -> Boolean): SubmitResult {
        var rec = try { submit(req) } catch (e: JournalException) { return WriteFailed }
        if (rec.isQuarantined) return Quarantined(rec.quarantine)
        val until = clock() + timeoutMs
        // The wait runs off the caller's (UI) thread; the drain delivers meanwhile and asks for the verdict of a
        // stored (uncertain) signal. A record gone from the store was applied.
        rec = withContext(Dispatchers.Default) {
            var latest = rec
            while (shouldRetry() && (latest.state == DeliveryState.PENDING || latest.state == DeliveryState.UNCERTAIN) && clock() < until) {
                delay(100)
                latest = store.store.get(latest.operationId) ?: return@withContext null
            }
            latest
        } ?: return Applied
        return when (rec.state) {
            DeliveryState.SUBMITTED -> Applied
            DeliveryState.REJECTED -> Rejected(rec.code, false)
            DeliveryState.CONFLICT -> Rejected(rec.code, true)
            DeliveryState.UNCERTAIN -> if (req.financial && !shouldRetry()) NoopPolicy else Pending(rec.state.name)
            DeliveryState.PENDING -> Pending(rec.state.name)
        }
    }
}
