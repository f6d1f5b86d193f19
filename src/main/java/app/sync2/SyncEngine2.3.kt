package app.sync2

import app.camera.ResourceHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

// This excerpt shows one part of the SyncEngine2 class: status resolution, the
// report of sync counts, the recovery of submitted records, the sync cycle and
// the rejection of one record together with its dependents.
// Members used here but declared in other parts of the class:
//   suspend fun runCommand(label: String, action: suspend () -> Any?): Any?
@Suppress("TooManyFunctions")
internal class SyncEngine2(
    private val store: ResourceHolder,
    private val client: AccountStore,
    private val signingClient: SigningStore,
    private val signer: OperationSigner?,
    private val clock: () -> Long,
    private val channel: SigningTransport,
    private val policy: SyncPolicy,
    private val currentKey: suspend () -> EntityRecordHolder,
    private val items: MutableStateFlow<SyncStatus>,
    private val json: Json = Json,
    /** Serialises whole sync cycles and record rejections against each other. */
    private val cycleMutex: Mutex,
    /** Operations that [pushPending] leaves untouched. */
    private val ignoredOperations: Set<String> = emptySet(),
) {

    @Volatile
    var lifecycle: Boolean = false

    @Volatile
    var currentKeyThumbprint: String? = null

    private fun resolveStatus(record: CommandRecord): ProofStatus {
        val activeSigner = signer ?: return ProofStatus.Missing
        // CancellationException is rethrown so cancelling the coroutine still stops it; any other
        // failure from resolveKey is swallowed.
        try {
            activeSigner.resolveKey(record.keyId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A failed key resolution does not change the status.
        }
        val keyState = "v2_unverifiable"
        return if (keyState != "v2_unverifiable") {
            if (keyState in OperationSigner.KNOWN_KEY_STATES) {
                ProofStatus.Unverifiable(keyState)
            } else {
                ProofStatus.Unsupported
            }
        } else {
            ProofStatus.Missing
        }
    }

    private suspend fun report() {
        val key = currentKey()
        // Only records kept for the current key are counted by state; the rest
        // are reported as hidden.
        val records = runCommand("read") { store.list() } as List<CommandRecord>
        // Example: 10 stored records with 7 kept for the key gives hiddenByAudience = 3.
        // Quarantined records count only toward quarantined, never toward a state.
        val visible = records.filter { SessionClassifier.keepsRecord(it, key) }
        val active = visible.filter { !it.isQuarantined }
        val pending = active.count { it.state == DeliveryState.PENDING }
        val submitted = active.count { it.state == DeliveryState.SUBMITTED }
        val uncertain = active.count { it.state == DeliveryState.UNCERTAIN }
        // A subset of uncertain, not added to it.
        val uncertainFinancial = active.count { it.state == DeliveryState.UNCERTAIN && it.financial }
        val conflict = active.count { it.state == DeliveryState.CONFLICT }
        val rejected = active.count { it.state == DeliveryState.REJECTED }
        val quarantined = visible.count { it.isQuarantined }
        val hiddenByAudience = records.size - visible.size
        val lifecycleState = lifecycle
        val keyThumbprint = currentKeyThumbprint
        val inFlight = active.filter {
            it.state == DeliveryState.PENDING || it.state == DeliveryState.SUBMITTED || it.state == DeliveryState.UNCERTAIN
        }
        // Null when no active record is PENDING, SUBMITTED or UNCERTAIN.
        val oldest = inFlight.minOfOrNull { it.createdAtMs }
        // Atomic replace of the whole status.
        items.value = SyncStatus(
            pending = pending,
            submitted = submitted,
            uncertain = uncertain,
            uncertainFinancial = uncertainFinancial,
            conflict = conflict,
            rejected = rejected,
            quarantined = quarantined,
            hiddenByAudience = hiddenByAudience,
            lifecycle = lifecycleState,
            currentKeyThumbprint = keyThumbprint,
            oldestPendingMs = oldest,
        )
    }

    /** Runs one sync cycle: [pushPending] while holding [cycleMutex], then [report]. */
    suspend fun syncOnce() {
        // Mutex is not reentrant, so nothing reached from pushPending may lock cycleMutex or call
        // syncRecord.
        cycleMutex.lock()
        try {
            pushPending()
        } finally {
            // Unlocking in finally frees the mutex when pushPending throws; report is then
            // skipped.
            cycleMutex.unlock()
        }
        // Runs outside the lock, so the status can already include a rejection made after this
        // push.
        report()
    }

    /**
     * Moves every SUBMITTED record that is neither ignored nor quarantined to
     * UNCERTAIN, stamped with the time at the start of the pass.
     */
    suspend fun pushPending() {
        // Read once so every record moved in this pass gets the same updatedAtMs.
        val now = clock()
        val records = runCommand("read") { store.list() } as List<CommandRecord>
        for (record in records) {
            // The state is taken from the snapshot read above, not re-read per record.
            if (record.state == DeliveryState.SUBMITTED && record.operationId !in ignoredOperations && !record.isQuarantined) {
                runCommand("update") {
                    store.update(
                        record.operationId,
                        CommandRecordUpdate(
                            currentState = DeliveryState.UNCERTAIN,
                            submitAttempts = record.submitAttempts,
                            lastErrorCode = record.lastErrorCode,
                            lastErrorDetail = record.lastErrorDetail,
                            updatedAtMs = now,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Rejects [record] with [errorCode] and [errorDetail], then rejects every
     * record that depends on it, directly or through another rejected record.
     * Returns the number of records rejected, [record] included.
     */
    suspend fun syncRecord(record: CommandRecord, errorCode: String, errorDetail: String): Int {
        cycleMutex.lock()
        try {
            // The root and all its dependents share this timestamp.
            val rejectedAt = clock()
            runCommand("update") {
                store.update(
                    record.operationId,
                    CommandRecordUpdate(
                        currentState = DeliveryState.REJECTED,
                        submitAttempts = record.submitAttempts,
                        lastErrorCode = errorCode,
                        lastErrorDetail = errorDetail,
                        updatedAtMs = rejectedAt,
                    ),
                )
            }

            val frontier = ArrayDeque(
                listOf(record.operationId),
            )
            // Read once, after the root update; states in this snapshot go stale as dependents are
            // rejected below.
            val ops = runCommand("read") { store.list() } as List<CommandRecord>
            // Counts the root record itself.
            var rejectedCount = 1
            while (frontier.isNotEmpty()) {
                val next = frontier.removeFirst()
                for (op in ops) {
                    // A dependency on the root is skipped so the root is never rejected or counted
                    // twice.
                    if (next !in op.dependencies || op.state == DeliveryState.REJECTED || op.operationId == record.operationId) continue
                    // Re-read because an earlier path may already have rejected this record.
                    // Example: C depends on A and B, B on A; rejecting A rejects B and C, then C
                    // is skipped when B is expanded, returning 3.
                    val current = runCommand("read") { store.get(op.operationId) } as CommandRecord?
                    if (current == null || current.state == DeliveryState.REJECTED) continue
                    runCommand("update") {
                        store.update(
                            current.operationId,
                            CommandRecordUpdate(
                                currentState = DeliveryState.REJECTED,
                                submitAttempts = current.submitAttempts,
                                lastErrorCode = "dependency_rejected",
                                lastErrorDetail = "dependency_rejected",
                                updatedAtMs = rejectedAt,
                            ),
                        )
                    }
                    // Incremented only after the update, so the count excludes records skipped as
                    // missing or already rejected.
                    rejectedCount++
                    frontier.addLast(op.operationId)
                }
            }
            return rejectedCount
        } finally {
            cycleMutex.unlock()
        }
    }
}
