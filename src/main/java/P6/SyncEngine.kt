package P6

import A8.i_2
import Oa.d_2
import Ya.h0_2
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncEngine(
    val db: i_2,
    val net: SyncTransport,
    val contextLoader: suspend () -> SyncContext,
    val policy: SyncPolicy,
    val clock: d_2,
    val currentTime: () -> Long,
    val scope: h0_2,
) {
    @Volatile
    var closed: Boolean = false

    @Volatile
    var currentKey: String? = null

    val mutex = Mutex()
    val stateMutex = Mutex()
    val inFlightIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // Drains the pending operations once and reports how each of them ended.
    suspend fun runSync(session: OperationExecutor): DrainReport {
        mutex.withLock { prepare() }
        currentKey = null
        val context = contextLoader()
        val blockedKeys = HashSet<String>()
        var applied = 0
        var rejected = 0
        var conflicts = 0
        var uncertain = 0
        var deferred = 0
        var blocked = false
        var paused = false
        // This is a snapshot of the queue, so operations added during the drain wait for the next
        // run.
        val pending = transaction("read") { loadPendingOperations() }
        for (candidate in pending) {
            // Earlier operations in this batch may have changed or removed this one.
            val op = transaction("read") { reload(candidate) } ?: continue
            val key = op.dedupeKey
            if (op.isTerminal()) {
                // Recording the key in blockedKeys makes later operations with the same dedupe key
                // skip this run, which keeps them in order behind this one.
                markKey(key, blockedKeys)
                continue
            }
            if (!SyncRules.isEligible(op, context, policy) || (key != null && key in blockedKeys)) continue
            when (op.status) {
                OperationStatus.REJECTED -> continue
                OperationStatus.CONFLICT -> {
                    markKey(key, blockedKeys)
                    continue
                }
                OperationStatus.APPLIED -> {
                    // Leftover APPLIED operations are deleted without being counted as applied
                    // again.
                    mutex.withLock { transaction("delete") { deleteOperation(op) } }
                    continue
                }
                else -> {}
            }
            // One timestamp per operation is used for the notBefore check and for every state it
            // stores.
            val now = currentTime()
            if (op.notBefore > now) {
                markKey(key, blockedKeys)
                continue
            }
            if (op.requiresProof()) {
                val proof = verifyProof(op)
                if (proof != SyncRules.PROOF_VERIFIED) {
                    // Only an unproven result counts as deferred. Other verification failures are
                    // stored but not counted.
                    if (proof is UnprovenProof) {
                        val reason = "v2_unproven:" + proof.reason
                        mutex.withLock { transaction("update") { markUnproven(op, reason, now) } }
                        markKey(key, blockedKeys)
                        deferred++
                        continue
                    }
                    logEvent("v2_unverifiable")
                    mutex.withLock { transaction("update") { markUnverifiable(now, op) } }
                    markKey(key, blockedKeys)
                    continue
                }
            }
            // Wait while any dependency is still stored; a rejected dependency rejects this one too.
            var waitingOnDependency = false
            // Only the first dependency that is still stored decides the outcome. Dependencies
            // that are no longer stored count as finished.
            for (dependencyId in op.dependencyIds) {
                val dependency = transaction("read") { findOperation(dependencyId) } ?: continue
                if (dependency.status == OperationStatus.REJECTED) {
                    rejected += rejectOperation(op, "dep_rejected", null)
                } else {
                    markKey(key, blockedKeys)
                }
                waitingOnDependency = true
                break
            }
            if (waitingOnDependency) continue
            val dependencyResults = if (op.dependencyIds.isNotEmpty()) {
                transaction("read") { loadDependencyResults(op) }
            } else {
                emptyMap()
            }
            val request = ExecutionRequest(op, dependencyResults)
            var status = op.status
            if (status == OperationStatus.UNCERTAIN && op.reconcilable) {
                when (val reconciled = reconcile(session, request)) {
                    is Reconciled -> {
                        when (applyOutcome(op, reconciled.outcome)) {
                            ApplyResult.APPLIED -> applied++
                            ApplyResult.REJECTED -> rejected++
                            ApplyResult.CONFLICT -> {
                                conflicts++
                                markKey(key, blockedKeys)
                            }
                            ApplyResult.UNCERTAIN -> {
                                uncertain++
                                markKey(key, blockedKeys)
                            }
                            else -> {}
                        }
                        continue
                    }
                    // RESUBMIT turns an uncertain operation into a fresh submission. The local
                    // status becomes PENDING, so a failure below drops its serverRef.
                    ReconcileSignal.RESUBMIT -> status = OperationStatus.PENDING
                    is ReconcileError -> {
                        logEvent(reconciled.message)
                        // A fatal reconcile error stops the whole drain and reports it as blocked.
                        // A non-fatal one keeps the current status and serverRef.
                        if (reconciled.fatal) {
                            blocked = true
                            break
                        }
                        recordFailure(op, op.status, op.serverRef, reconciled.message, null)
                        markKey(key, blockedKeys)
                        continue
                    }
                    ReconcileSignal.HALT -> {
                        paused = true
                        break
                    }
                    else -> {}
                }
            }
            val submitted = op.copy(
                status = OperationStatus.SUBMITTED,
                attempts = op.attempts + 1,
                submittedAt = now,
            )
            // The SUBMITTED state and the incremented attempt count are stored before the call. If
            // the process stops mid-call, the stored operation already shows it was sent.
            mutex.withLock { transaction("update") { saveOperation(submitted) } }
            inFlightIds.add(op.id)
            // A thrown error becomes ExecutionUncertain because the request may already have
            // reached the server. Cancellation is rethrown so it is not recorded as a failure, and
            // the finally block clears the in-flight id on every exit path.
            val outcome = try {
                try {
                    // The executor receives the submitted copy, so it sees the new attempt count.
                    // The dependency results are reused from the earlier read.
                    session.execute(ExecutionRequest(submitted, request.dependencyResults))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    ExecutionUncertain(e.message ?: e.javaClass.simpleName)
                }
            } finally {
                inFlightIds.remove(op.id)
            }
            when (outcome) {
                is OutcomeReceived -> {
                    when (applyOutcome(submitted, outcome.outcome)) {
                        ApplyResult.APPLIED -> applied++
                        ApplyResult.REJECTED -> rejected++
                        ApplyResult.CONFLICT -> {
                            conflicts++
                            markKey(key, blockedKeys)
                        }
                        ApplyResult.UNCERTAIN -> {
                            uncertain++
                            markKey(key, blockedKeys)
                        }
                        else -> {}
                    }
                }
                is ExecutionBlocked -> {
                    logEvent(outcome.message)
                    mutex.withLock { transaction("update") { storeBlocked(op, submitted, outcome, status) } }
                    blocked = true
                    break
                }
                is ExecutionFailed -> {
                    logEvent(outcome.message)
                    // A failure on a fresh submission clears serverRef. Otherwise the existing
                    // reference is kept.
                    val serverRef = if (status == OperationStatus.PENDING) null else op.serverRef
                    recordFailure(submitted, status, serverRef, outcome.message, outcome.retryAfter)
                    markKey(key, blockedKeys)
                }
                is ExecutionUncertain -> {
                    logEvent(outcome.message)
                    recordFailure(submitted, OperationStatus.UNCERTAIN, "client_timeout", outcome.message, null)
                    uncertain++
                    markKey(key, blockedKeys)
                }
                is ExecutionPaused -> {
                    logEvent(outcome.message)
                    mutex.withLock { transaction("update") { storePaused(submitted, op, outcome, status) } }
                    paused = true
                    break
                }
                is ExecutionDeferred -> {
                    mutex.withLock { transaction("update") { storeDeferred(status, outcome, submitted) } }
                    deferred++
                    markKey(key, blockedKeys)
                }
                else -> {}
            }
        }
        // Only a paused drain leaves the engine closed. Every other result reopens it.
        closed = paused
        // The next run time is computed after all updates, so it reflects the stored states.
        val nextRun = nextRunAt()
        return DrainReport(applied, rejected, conflicts, uncertain, deferred, blocked, paused, nextRun)
    }
}
