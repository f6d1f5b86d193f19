package app.sync2

import app.camera.JsonConfigBuilders
import app.camera.ResourceHolder
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncEngine2(
    private val store: ResourceHolder,
    private val client: CommandDevice,
    private val action: suspend () -> CommandActor?,
    private val policy: SyncPolicy,
    private val random: Random = Random,
    private val coroutineScope: () -> Long = { System.currentTimeMillis() },
    private val idGenerator: SignalHandler? = null,
    private val channel: SigningTransport? = null,
) {

    @Volatile
    var flag: Boolean = false

    @Volatile
    var marker: String? = null

    private val mutex = Mutex()
    private val readLock = Mutex()
    private val needsResync = AtomicBoolean(false)
    private val ignoredIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())
    private val _status = MutableStateFlow(SyncStatus())
    val status: StateFlow<SyncStatus> = _status.asStateFlow()
    private val json = JsonConfigBuilders.create { }

    /** Returns the stored entries that do not belong to another account. */
    @Suppress("UNCHECKED_CAST")
    suspend fun visibleEntries(): List<CommandRecord> {
        val account = action()
        val rows = runCommand("read") { store.dao.all() } as List<CommandRecord>
        return rows.filter { row ->
            val owner = row.owner
            val ownership = when {
                // Rows without an owner are kept for every caller, even with no account.
                owner == null -> RecordOwnership.LEGACY
                // With no account, every row that has an owner is hidden.
                account == null -> RecordOwnership.OTHER_ACCOUNT
                owner.sameAccount(account) && owner.personId == account.personId -> RecordOwnership.OWN
                owner.sameAccount(account) -> RecordOwnership.SAME_ACCOUNT_OTHER_PERSON
                else -> RecordOwnership.OTHER_ACCOUNT
            }
            ownership != RecordOwnership.OTHER_ACCOUNT
        }
    }

    /** Stores the new state of the entry and schedules its next attempt. */
    suspend fun updateEntry(
        entry: CommandRecord,
        newState: DeliveryState,
        type: String? = null,
        message: String? = null,
        nextAttemptAtMs: Long? = null,
    ) {
        // The time is read once, so updatedAtMs and the backoff base are the same instant.
        val now = coroutineScope.invoke()
        // Attempts are raised to at least 1, so a first try still gets a backoff delay. For
        // example, with now = 1000 and a delay of 500, the next attempt is at 1500. An explicit
        // nextAttemptAtMs skips the backoff entirely.
        val next = nextAttemptAtMs ?: now + policy.backoff.nextDelay(entry.attempts.coerceAtLeast(1), random)
        mutex.withLock {
            runCommand("update") {
                store.dao.update(
                    entry.copy(
                        state = newState,
                        nextAttemptAtMs = next,
                        lastErrorType = type,
                        lastError = message,
                        updatedAtMs = now,
                    )
                )
            }
        }
    }

    /**
     * Deletes the entry when it belongs to the current session and matches [expected].
     * An entry that is already gone counts as removed.
     */
    suspend fun removeIfMatching(operationId: String, expected: (CommandRecord) -> Boolean): Boolean {
        val removed = mutex.withLock {
            val current = runCommand("read") { store.dao.get(operationId) } as CommandRecord?
                ?: return@withLock true
            val email = action()
            if (!SessionClassifier.keepsRecord(current, email)) return@withLock false
            if (!expected(current)) return@withLock false
            runCommand("delete") { store.dao.delete(operationId) }
            true
        }
        // The report is sent even when nothing was deleted.
        report()
        return removed
    }

    /**
     * Runs sync passes until no further run was requested. If a run is already in progress,
     * a rerun is requested and a busy report is returned.
     */
    suspend fun runSync(
        callback: CommandHandler,
    ): DrainReport = if (!readLock.tryLock()) {
        // Another caller already holds the lock, so this only flags a rerun. The running loop sees
        // the flag after its current pass and runs again instead of running a second pass in
        // parallel.
        needsResync.set(true)
        DrainReport(busy = true)
    } else try {
        var last: DrainReport
        do {
            // The flag is cleared before each pass, so only requests that arrive during this pass
            // trigger another.
            needsResync.set(false)
            last = runSync2(callback)
            // A requested rerun is skipped when the last pass stopped offline or on auth.
        } while (needsResync.get() && !last.stoppedOffline && !last.stoppedAuth)
        last
    } finally {
        // The lock is released before the status report, on success and on failure alike.
        readLock.unlock(); report()
    }

    /** Finds the pending entry for the entity while holding the mutex. */
    suspend fun findAccount(entity: String): CommandRecord? = mutex.withLock { findPendingEntry(entity) }

    // The first match in syncCandidates order wins.
    @Suppress("UNCHECKED_CAST")
    private suspend fun findPendingEntry(entity: String): CommandRecord? =
        (runCommand("read") { store.dao.syncCandidates() } as List<CommandRecord>).firstOrNull { row ->
            if (row.entity != entity || !row.financial || row.isQuarantined()) return@firstOrNull false
            when (row.state) {
                DeliveryState.UNCERTAIN -> true
                // A SUBMITTED entry is skipped once its id is in ignoredIds. An UNCERTAIN entry is
                // always eligible.
                DeliveryState.SUBMITTED -> row.operationId !in ignoredIds
                else -> false
            }
        }

    companion object {
        @JvmStatic
        fun addIfNotNull(value: String?, set: HashSet<String>) {
            if (value != null) {
                set.add(value)
            }
        }
    }
}
