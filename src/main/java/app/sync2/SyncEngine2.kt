package app.sync2

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException

class SyncEngine2(
    val store: CommandStore,
    val client: CommandDevice,
    private val action: suspend () -> CommandActor?,
    private val policy: SyncPolicy,
    private val random: Random = Random,
    val clock: () -> Long = { System.currentTimeMillis() },
    private val signer: OperationSigner? = null,
) {

    /** Set while the server refuses the session; reported as authRequired. */
    @Volatile
    var lifecycle: Boolean = false

    /** The last error worth showing; reported as lastError. */
    @Volatile
    var currentKeyThumbprint: String? = null

    /** Told of each operation id before its record is built; none by default. */
    @Volatile
    var reserver: OperationReserver? = null

    @Volatile
    private var closed = false

    @Volatile
    private var currentKey: String? = null

    private val mutex = Mutex()
    private val readLock = Mutex()
    val needsResync = AtomicBoolean(false)

    /** Operations in flight; [pushPending] leaves them untouched. */
    private val ignoredIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())
    private val _status = MutableStateFlow(SyncStatus())
    val status: StateFlow<SyncStatus> = _status.asStateFlow()
    private val _records = MutableStateFlow<List<CommandRecord>>(emptyList())
    /** The records kept for the current actor, as of the last [report]. */
    val records: StateFlow<List<CommandRecord>> = _records.asStateFlow()
    private val json: Json =
        Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** Returns the stored entries that do not belong to another account. */
    suspend fun visibleEntries(): List<CommandRecord> {
        val account = action()
        val rows = runCommand("read") { store.all() }
        return rows.filter { row ->
            val owner = row.actor
            val ownership = when {
                // Rows without an owner are kept for every caller, even with no account.
                owner == null -> ActorRelation.LEGACY
                // With no account, every row that has an owner is hidden.
                account == null -> ActorRelation.OTHER_ACCOUNT
                owner.isSameAccount(account) && owner.sub == account.sub -> ActorRelation.OWN
                owner.isSameAccount(account) -> ActorRelation.SAME_ACCOUNT_OTHER_PERSON
                else -> ActorRelation.OTHER_ACCOUNT
            }
            ownership != ActorRelation.OTHER_ACCOUNT
        }
    }

    /**
     * Owned commands that [SessionClassifier] keeps for the current actor.
     */
    suspend fun listMatchingEntries(): List<CommandRecord> {
        val actor = action()
        return runCommand("read", { store.all() })
            .filter { SessionClassifier.keepsRecord(it, actor) }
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
        val now = clock.invoke()
        // Attempts are raised to at least 1, so a first try still gets a backoff delay. For
        // example, with now = 1000 and a delay of 500, the next attempt is at 1500. An explicit
        // nextAttemptAtMs skips the backoff entirely.
        val next = nextAttemptAtMs ?: now + policy.backoff.nextDelay(entry.attempts.coerceAtLeast(1), random)
        mutex.withLock {
            runCommand("update") {
                store.update(
                    entry.copy(
                        state = newState,
                        nextAttemptAtMs = next,
                        code = type,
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
            val current = runCommand("read") { store.get(operationId) }
                ?: return@withLock true
            val email = action()
            if (!SessionClassifier.keepsRecord(current, email)) return@withLock false
            if (!expected(current)) return@withLock false
            runCommand("delete") { store.delete(operationId) }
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
        // The holder may have released the lock before it could see the flag; then this caller runs.
        if (readLock.isLocked) DrainReport(busy = true) else runSync(callback)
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
    }.let { last ->
        // A request flagged just before the lock was released still gets its run.
        if (needsResync.get() && !last.stoppedOffline && !last.stoppedAuth) runSync(callback) else last
    }

    /** Finds the pending entry for the entity while holding the mutex. */
    suspend fun findAccount(entity: String): CommandRecord? = mutex.withLock { findPendingEntry(entity) }

    // The first match in syncCandidates order wins.
    private suspend fun findPendingEntry(entity: String): CommandRecord? =
        runCommand("read") { store.syncCandidates() }.firstOrNull { row ->
            if (row.entity != entity || !row.financial || row.isQuarantined) return@firstOrNull false
            when (row.state) {
                DeliveryState.UNCERTAIN -> true
                // A SUBMITTED entry is skipped once its id is in ignoredIds. An UNCERTAIN entry is
                // always eligible.
                DeliveryState.SUBMITTED -> row.operationId !in ignoredIds
                else -> false
            }
        }

    /**
     * Submitted records count as pending here, so this can be true while pendingTimestamps returns
     * null.
     */
    suspend fun hasPending(): Boolean {
        val actor = action()
        return runCommand("read") { store.all() }
            .asSequence()
            .filter { !it.isQuarantined && SessionClassifier.isAllowed(it, actor, policy) }
            .any { it.state == DeliveryState.PENDING || it.state == DeliveryState.UNCERTAIN || it.state == DeliveryState.SUBMITTED }
    }

    /**
     * Validates [request] and records it under [mutex]. An operation that is
     * already stored is returned as it is; a financial command is refused
     * while an uncertain one is pending for the same entity.
     */
    suspend fun submit(request: CommandRequest): CommandRecord {
        // An unparseable payload counts as not an object, so the caller gets
        // IllegalArgumentException from require, not a parse error.
        val payloadIsObject = runCatching { json.parseToJsonElement(request.payloadJson) is JsonObject }
            .getOrDefault(false)
        require(payloadIsObject) { "payload of ${request.type} is not a JSON object" }

        val operationId = request.operationId ?: UuidGenerator.generate(clock())
        // Ids generated from the clock are checked too.
        require(UuidGenerator.uuidPattern.matches(operationId)) {
            "operationId must be a lowercase UUIDv7: $operationId"
        }
        // A v2 intent that needs a signed transport cannot be journaled here.
        if (request.v2?.required == true && signer == null) throw JournalFailure()

        // Lookup and insert share one lock, so two submits with the same operationId cannot both
        // insert; the later one gets the stored record.
        val record = mutex.withLock {
            runCommand("read", { store.get(operationId) })
                ?: run {
                    if (request.financial) {
                        val entity = request.entity
                        // Without an entity the pending check is skipped and the financial command
                        // is inserted.
                        if (entity != null) {
                            val blocking = findPendingEntry(entity)
                            if (blocking != null) {
                                throw UncertainCommandException(
                                    "financial command ${blocking.operationId} for $entity is uncertain \u2014 reconcile first"
                                )
                            }
                        }
                    }
                    val actor = action()
                    val createdAt = clock()
                    runCommand("insert", { submitCommand(request, operationId, actor, createdAt, null, createdAt) })
                }
        }
        // Runs after the lock is released, also when a stored record is returned.
        report()
        return record
    }

    suspend fun importLegacy(
        request: CommandRequest,
        actor: CommandActor?,
        createdAtMs: Long,
        triggerMessageId: String?,
    ): CommandRecord? {
        val operationId = requireNotNull(request.operationId) { "importLegacy needs a deterministic operationId" }
        require(UuidGenerator.uuidPattern.matches(operationId)) { "operationId must be a lowercase UUIDv7: $operationId" }
        // The payload must be a JSON object only when there is no trigger message.
        if (triggerMessageId == null) require(
            runCatching { json.parseToJsonElement(request.payloadJson) is JsonObject }.getOrDefault(false)
        ) {
            "payload of ${request.type} is not a JSON object"
        }
        // The report runs only after the lock has been released.
        return mutex.withLock {
            // The lookup and the insert share the mutex, so a repeated operationId returns the
            // stored record instead of inserting a duplicate.
            runCommand("read") { store.get(operationId) } ?: run {
                val now = clock()
                // A trigger message quarantines the record until someone looks at it.
                runCommand("insert") {
                    submitCommand(request, operationId, actor, createdAtMs, triggerMessageId, now)
                }
            }
        }.also { report() }
    }

    /**
     * Cancellation and journal errors pass through unchanged, so cancellation still propagates and
     * an already-wrapped failure is not wrapped twice. Any other throwable becomes a
     * JournalException that names the operation.
     */
    suspend fun <T> runCommand(operation: String, block: suspend () -> T): T = try {
        block()
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: JournalException) {
        throw exception
    } catch (exception: JournalFailure) {
        throw exception
    } catch (exception: Throwable) {
        throw JournalException("command journal $operation failed: ${exception.message}", exception)
    }

    /**
     * Returns the earliest retry time still in the future. It returns null when nothing is waiting
     * or everything is already due. Submitted records are left out here, unlike in hasPending.
     */
    suspend fun pendingTimestamps(): Long? {
        val actor = action()
        val now = clock()
        return runCommand("read") { store.all() }
            .filter { !it.isQuarantined && SessionClassifier.isAllowed(it, actor, policy) }
            .filter { it.state == DeliveryState.PENDING || it.state == DeliveryState.UNCERTAIN }
            .map { it.nextAttemptAtMs }
            .filter { it > now }
            .minOrNull()
    }

    fun setSessionId(sessionId: String?) {
        currentKey = sessionId
    }

    suspend fun expireStale() {
        mutex.withLock {
            val now = clock()
            runCommand("read") { store.all() }
                .filter {
                    // Only pending records, or uncertain ones that ended with a client timeout or
                    // interruption, have their next attempt pulled forward to now. Records already
                    // due keep their time.
                    val recoverable = it.state == DeliveryState.PENDING ||
                        (it.state == DeliveryState.UNCERTAIN &&
                            (it.code == "client_timeout" || it.code == "client_interrupted"))
                    recoverable && it.nextAttemptAtMs > now && !it.isQuarantined
                }
                .forEach { stale ->
                    runCommand("update") {
                        store.update(
                            stale.copy(
                                nextAttemptAtMs = now,
                                updatedAtMs = now,
                            )
                        )
                    }
                }
        }
    }

    private suspend fun resolveStatus(record: CommandRecord): ProofStatus {
        val activeSigner = signer ?: return ProofStatus.Missing
        // CancellationException is rethrown so cancelling the coroutine still stops it; any other
        // failure from resolveKey leaves the proof unverifiable.
        val keyState = try {
            activeSigner.resolveKey(record) ?: return ProofStatus.Verified
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            "v2_unverifiable"
        }
        return if (keyState != "v2_unverifiable") {
            if (keyState in OperationSigner.KNOWN_KEY_STATES) {
                Unproven(keyState)
            } else {
                ProofStatus.Unsupported
            }
        } else {
            ProofStatus.Missing
        }
    }

    suspend fun report() {
        val key = action()
        // Only records kept for the current key are counted by state; the rest
        // are reported as hidden.
        val records = runCommand("read") { store.all() }
        // Example: 10 stored records with 7 kept for the key gives othersWaiting = 3.
        // Quarantined records count only toward quarantined, never toward a state.
        val visible = records.filter { SessionClassifier.keepsRecord(it, key) }
        _records.value = visible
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
        _status.value = SyncStatus(
            pending = pending,
            submitted = submitted,
            uncertain = uncertain,
            uncertainFinancial = uncertainFinancial,
            conflict = conflict,
            rejected = rejected,
            quarantined = quarantined,
            othersWaiting = hiddenByAudience,
            authRequired = lifecycleState,
            lastError = keyThumbprint,
            oldestWaitingCreatedAtMs = oldest,
        )
    }

    /** Runs one sync cycle: [pushPending] while holding [mutex], then [report]. */
    suspend fun syncOnce() {
        // Mutex is not reentrant, so nothing reached from pushPending may lock mutex or call
        // syncRecord.
        mutex.lock()
        try {
            pushPending()
        } finally {
            // Unlocking in finally frees the mutex when pushPending throws; report is then
            // skipped.
            mutex.unlock()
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
        val records = runCommand("read") { store.all() }
        for (record in records) {
            // The state is taken from the snapshot read above, not re-read per record.
            if (record.state == DeliveryState.SUBMITTED && record.operationId !in ignoredIds && !record.isQuarantined) {
                runCommand("update") { MarkInterruptedJob(this, record, now)() }
            }
        }
    }

    /**
     * Rejects [record] with [errorCode] and [errorDetail], then rejects every
     * record that depends on it, directly or through another rejected record.
     * Returns the number of records rejected, [record] included.
     */
    suspend fun syncRecord(record: CommandRecord, errorCode: String, errorDetail: String): Int {
        mutex.lock()
        try {
            // The root and all its dependents share this timestamp.
            val rejectedAt = clock()
            runCommand("update") { RejectRecordJob(this, record, errorCode, errorDetail, rejectedAt)() }

            val frontier = ArrayDeque(
                listOf(record.operationId),
            )
            // Read once, after the root update; states in this snapshot go stale as dependents are
            // rejected below.
            val ops = runCommand("read") { store.all() }
            // Counts the root record itself.
            var rejectedCount = 1
            while (frontier.isNotEmpty()) {
                val next = frontier.removeFirst()
                for (op in ops) {
                    // A dependency on the root is skipped so the root is never rejected or counted
                    // twice.
                    if (next !in op.deps || op.state == DeliveryState.REJECTED || op.operationId == record.operationId) continue
                    // Re-read because an earlier path may already have rejected this record.
                    // Example: C depends on A and B, B on A; rejecting A rejects B and C, then C
                    // is skipped when B is expanded, returning 3.
                    val current = runCommand("read") { store.get(op.operationId) }
                    if (current == null || current.state == DeliveryState.REJECTED) continue
                    runCommand("update") {
                        store.update(
                            current.copy(
                                state = DeliveryState.REJECTED,
                                code = "dependency_rejected",
                                lastError = "dependency_rejected",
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
            mutex.unlock()
        }
    }

    /**
     * Re-arms a pending or uncertain record that belongs to the current session.
     * Always reports afterwards; returns whether the record was updated.
     */
    suspend fun reclaimPending(key: String): Boolean {
        val changed = mutex.withLock {
            val record = runCommand("read") { store.get(key) }
                ?: return@withLock false
            // The actor is read while the lock is held, so the match and the rearm see the same
            // record.
            val anchor = action()
            if (SessionClassifier.keepsRecord(record, anchor) && !record.isQuarantined &&
                (record.state == DeliveryState.PENDING || record.state == DeliveryState.UNCERTAIN)
            ) {
                runCommand("update") { markUpdated(record, clock()) }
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

    /** Cancellation propagates; any other fault may have reached the server, so it counts as lost. */
    suspend fun executeCommand(handler: CommandHandler, request: OutgoingCommand): CommandResult =
        try {
            handler.sendAndMap(request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A null message falls back to the exception's simple class name, so the failure text
            // is never null.
            LostResult(e.message ?: e.javaClass.simpleName)
        }

    suspend fun applyOutcome(record: CommandRecord, outcome: Outcome): ApplyOutcome {
        // The time is read once before any lock is taken, so a conflict or reschedule is stamped
        // with when the outcome arrived, not when the lock was acquired.
        val now = clock()
        return when (outcome) {
            is FoundOutcome -> applyOutcome(record, outcome.response)
            is AppliedResult -> {
                mutex.withLock {
                    runCommand("delete") { ApplyHeadersLambda(this, record, outcome)(); store.delete(record.operationId) }
                }
                ApplyOutcome.APPLIED
            }
            is RejectedResult -> {
                syncRecord(record, outcome.code, outcome.raw ?: outcome.code)
                ApplyOutcome.REJECTED
            }
            is ConflictResult -> {
                mutex.withLock {
                    runCommand("update", MarkConflictLambda(this, record, outcome, now))
                }
                ApplyOutcome.CONFLICT
            }
            else -> {
                // Without a server-given delay the policy default applies.
                val uncertain = outcome as? UncertainResult
                val retryAfterMs = uncertain?.checkAfterMs ?: policy.defaultCheckAfterMs
                mutex.withLock {
                    runCommand("update") {
                        store.update(
                            record.copy(
                                state = DeliveryState.UNCERTAIN,
                                nextAttemptAtMs = now + retryAfterMs,
                                code = uncertain?.code ?: record.code,
                                // Keeps the existing receipt when the result carries none.
                                receiptJson = outcome.raw ?: record.receiptJson,
                                updatedAtMs = now,
                            ),
                        )
                    }
                }
                ApplyOutcome.UNCERTAIN
            }
        }
    }

    /**
     * Deletes a pending or uncertain record that is not quarantined.
     * Reports only when something was removed; returns whether it was.
     */
    suspend fun dropPending(key: String): Boolean {
        val removed = mutex.withLock {
            val record = runCommand("read") { store.get(key) }
            if (record != null && !record.isQuarantined &&
                (record.state == DeliveryState.PENDING || record.state == DeliveryState.UNCERTAIN)
            ) {
                runCommand("delete") { store.delete(key) }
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

    private fun markKey(key: String?, blockedKeys: HashSet<String>) = addIfNotNull(key, blockedKeys)

    private fun count(result: ApplyOutcome, counts: IntArray, key: String?, blockedKeys: HashSet<String>) {
        when (result) {
            ApplyOutcome.APPLIED -> counts[0]++
            ApplyOutcome.REJECTED -> counts[1]++
            ApplyOutcome.CONFLICT -> {
                counts[2]++
                markKey(key, blockedKeys)
            }
            ApplyOutcome.UNCERTAIN -> {
                counts[3]++
                markKey(key, blockedKeys)
            }
        }
    }

    // Drains the due records once and reports how each of them ended.
    private suspend fun runSync2(session: CommandHandler): DrainReport {
        // Sends cut off by an earlier run are marked interrupted before the drain.
        mutex.withLock { pushPending() }
        currentKey = null
        val context = action()
        val blockedKeys = HashSet<String>()
        // applied, rejected, conflicts, uncertain
        val counts = IntArray(4)
        var quarantined = 0
        var deferred = 0
        var blocked = false
        var paused = false
        // This is a snapshot of the queue, so operations added during the drain wait for the next
        // run.
        val pending = runCommand("read") { store.syncCandidates() }
        for (candidate in pending) {
            // Earlier operations in this batch may have changed or removed this one.
            val op = runCommand("read") { store.get(candidate.operationId) } ?: continue
            // Records of one entity go in order: a later one waits while an earlier one is held.
            val key = op.entity
            if (op.isQuarantined) {
                // Recording the key in blockedKeys makes later operations with the same key
                // skip this run, which keeps them in order behind this one.
                markKey(key, blockedKeys)
                continue
            }
            if (!SessionClassifier.isAllowed(op, context, policy) || (key != null && key in blockedKeys)) continue
            when (op.state) {
                DeliveryState.REJECTED -> continue
                DeliveryState.CONFLICT -> {
                    markKey(key, blockedKeys)
                    continue
                }
                else -> {}
            }
            // One timestamp per operation is used for the due check and for every state it
            // stores.
            val now = clock()
            if (op.nextAttemptAtMs > now) {
                markKey(key, blockedKeys)
                continue
            }
            // A v2 chain envelope is sent only once its proof checks out.
            if (op.hasChainEnvelope) {
                val proof = resolveStatus(op)
                if (proof != ProofStatus.Verified) {
                    // Only an unproven result counts as deferred. Other verification failures are
                    // stored but not counted.
                    if (proof is Unproven) {
                        val reason = "v2_unproven:" + proof.code
                        updateEntry(op, op.state, reason, reason)
                        markKey(key, blockedKeys)
                        deferred++
                        continue
                    }
                    currentKeyThumbprint = "v2_unverifiable"
                    mutex.withLock { runCommand("update") { store.update(op.copy(quarantine = "v2_unverifiable", lastError = "v2_unverifiable", updatedAtMs = now)) } }
                    markKey(key, blockedKeys)
                    continue
                }
            }
            // Wait while any dependency is still stored; a rejected dependency rejects this one too.
            var waitingOnDependency = false
            // Only the first dependency that is still stored decides the outcome. Dependencies
            // that are no longer stored count as finished.
            for (dependencyId in op.deps) {
                val dependency = runCommand("read") { store.get(dependencyId) } ?: continue
                if (dependency.state == DeliveryState.REJECTED) {
                    counts[1] += syncRecord(op, "dep_rejected", "dep_rejected")
                } else {
                    markKey(key, blockedKeys)
                }
                waitingOnDependency = true
                break
            }
            if (waitingOnDependency) continue
            val resolvedIds = if (op.deps.isNotEmpty()) {
                runCommand("read") { store.appliedIds(op.deps) }
            } else {
                emptyMap()
            }
            var status = op.state
            if (status == DeliveryState.UNCERTAIN) {
                // The command may have reached the server: ask for its verdict before sending again.
                val polled = try {
                    session.send(OutgoingCommand(op, resolvedIds))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    FailedOutcome(e.message ?: e.javaClass.simpleName, false)
                }
                when (polled) {
                    is FoundOutcome -> {
                        count(applyOutcome(op, polled.response), counts, key, blockedKeys)
                        continue
                    }
                    // No verdict: the command turns into a fresh submission.
                    EmptyOutcome.ABSENT -> status = DeliveryState.PENDING
                    EmptyOutcome.UNAUTHORIZED -> {
                        blocked = true
                        break
                    }
                    is FailedOutcome -> {
                        // A network failure stops the whole drain; any other keeps the status.
                        if (polled.retryable) {
                            paused = true
                            break
                        }
                        updateEntry(op, op.state, op.code, polled.detail)
                        markKey(key, blockedKeys)
                        continue
                    }
                }
            }
            val submitted = op.copy(
                state = DeliveryState.SUBMITTED,
                attempts = op.attempts + 1,
                updatedAtMs = now,
            )
            // The SUBMITTED state and the incremented attempt count are stored before the call. If
            // the process stops mid-call, the stored operation already shows it was sent.
            mutex.withLock { runCommand("update") { store.update(submitted) } }
            ignoredIds.add(op.operationId)
            // The finally block clears the in-flight id on every exit path.
            val outcome = try {
                executeCommand(session, OutgoingCommand(submitted, resolvedIds))
            } finally {
                ignoredIds.remove(op.operationId)
            }
            when (outcome) {
                is AnsweredResult -> count(applyOutcome(submitted, outcome.outcome), counts, key, blockedKeys)
                is UnauthorizedError -> {
                    currentKeyThumbprint = outcome.error
                    mutex.withLock { runCommand("update") { store.update(submitted.copy(state = status, attempts = op.attempts)) } }
                    blocked = true
                    break
                }
                is RetryableResult -> {
                    currentKeyThumbprint = outcome.detail
                    updateEntry(submitted, status, op.code, outcome.detail, outcome.retryAfterMs?.let { now + it })
                    markKey(key, blockedKeys)
                }
                is LostResult -> {
                    currentKeyThumbprint = outcome.detail
                    updateEntry(submitted, DeliveryState.UNCERTAIN, "client_timeout", outcome.detail)
                    counts[3]++
                    markKey(key, blockedKeys)
                }
                is NotDeliveredResult -> {
                    currentKeyThumbprint = outcome.detail
                    mutex.withLock { runCommand("update") { store.update(submitted.copy(state = status, attempts = op.attempts)) } }
                    paused = true
                    break
                }
                is UnreadableError -> {
                    // A command that cannot be read will never go through: it is quarantined.
                    mutex.withLock {
                        runCommand("update") { store.update(submitted.copy(state = status, quarantine = outcome.error, lastError = outcome.error)) }
                    }
                    quarantined++
                    markKey(key, blockedKeys)
                }
                else -> {}
            }
        }
        lifecycle = blocked
        // Only a paused drain leaves the engine closed. Every other result reopens it.
        closed = paused
        // The next run time is computed after all updates, so it reflects the stored states.
        val nextRun = pendingTimestamps()
        return DrainReport(counts[0], counts[1], counts[2], counts[3], quarantined, paused, blocked, nextRun, deferred = deferred)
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
