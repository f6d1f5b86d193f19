package app.sync2

import app.camera.ResourceHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class SyncEngine2(

    private val outbox: ResourceHolder,
    private val store: CommandStore,
    private val sessionAnchor: suspend () -> SessionAnchor?,
    private val policy: SyncPolicy,
    private val nowMs: () -> Long,
    scope: Ya.h0_2,
    dispatcher: Ya.P_2,
) {
    private val scope = scope
    private val dispatcher = dispatcher
    private val mutex = Mutex()

    /**
     * Re-arms a pending or uncertain record that belongs to the current session anchor.
     * Always reports afterwards; returns whether the record was updated.
     */
    public suspend fun reclaimPending(key: String): Boolean {
        val changed = mutex.withLock {
            val record = runCommand("read") { store.find(key) } as CommandRecord?
                ?: return@withLock false
            // The anchor is read while the lock is held, so the match and the rearm see the same
            // record.
            val anchor = sessionAnchor()
            if (AnchorMatcher.matches(record, anchor) && !record.isQuarantined() &&
                (record.state == RecordState.PENDING || record.state == RecordState.UNCERTAIN)
            ) {
                runCommand("update") { store.rearm(record) }
                true
            } else {
                false
            }
        }
        // Runs outside the lock and even when nothing changed, including when the key has no
        // record.
        report()
        return changed
    }

    /** Cancellation propagates; any other fault is turned into a failure result. */
    public suspend fun executeCommand(handler: CommandHandler, request: CommandRequest): CommandResult =
        try {
            handler.execute(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A null message falls back to the exception's simple class name, so the failure text
            // is never null.
            CommandResult.Failure(e.message ?: e.javaClass.simpleName, false)
        }

    public suspend fun applyOutcome(record: CommandRecord, outcome: CommandOutcome): ApplyOutcome {
        // The time is read once before any lock is taken, so a conflict or reschedule is stamped
        // with when the outcome arrived, not when the lock was acquired.
        val now = nowMs()
        return when (outcome) {
            is CommandOutcome.Applied -> {
                mutex.withLock { runCommand("delete") { store.delete(record, outcome) } }
                ApplyOutcome.APPLIED
            }
            is CommandOutcome.Rejected -> {
                syncRecord(record, outcome.code, outcome.raw)
                ApplyOutcome.REJECTED
            }
            is CommandOutcome.Conflict -> {
                mutex.withLock { runCommand("update") { store.markConflict(record, outcome, now) } }
                ApplyOutcome.CONFLICT
            }
            is CommandOutcome.Uncertain -> {
                // Without a server-given delay the policy default applies.
                val retryAfterMs = outcome.retryAfterMs ?: policy.defaultRetryAfterMs
                mutex.withLock {
                    runCommand("update") { store.reschedule(outcome, record, now, retryAfterMs) }
                }
                ApplyOutcome.UNCERTAIN
            }
        }
    }

    /**
     * Deletes a pending or uncertain record that is not quarantined.
     * Reports only when something was removed; returns whether it was.
     */
    public suspend fun dropPending(key: String): Boolean {
        val removed = mutex.withLock {
            val record = runCommand("read") { store.find(key) } as CommandRecord?
            if (record != null && !record.isQuarantined() &&
                (record.state == RecordState.PENDING || record.state == RecordState.UNCERTAIN)
            ) {
                runCommand("delete") { store.remove(key) }
                true
            } else {
                false
            }
        }
        // Unlike reclaimPending, nothing is reported when no record was removed.
        if (removed) {
            report()
        }
        return removed
    }
}
