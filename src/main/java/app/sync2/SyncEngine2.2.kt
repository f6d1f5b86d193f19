package app.sync2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException

internal class SyncEngine2(
    private val store: CommandStore,
    private val client: SyncClient2,
    private val action: suspend () -> CommandActor,
    private val policy: RelevancePolicy,
    private val clock: () -> Long,
    private val config: SyncEngineConfig,
    private val semantics: (String) -> WireSemantics,
    private val capabilityCheck: suspend (WireSemantics) -> DeliveryCapability?,
    private val probe: suspend (NetworkUnavailableException) -> DeliveryCapability,
    private val randomness: Randomness,
    private val ids: OperationIdGenerator,
    private val channel: TypedChannel,
    private val mutex: Mutex,
    private val readLock: Mutex,
    private val codec: WireMessageCodec,
    private val ignoredIds: Set<String>,
    private val queueCount: MutableStateFlow<Int>,
    private val dispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val json: Json,
) {
    @Volatile
    private var closed = false

    @Volatile
    private var currentKey: String? = null

    /**
     * Submitted records count as pending here, so this can be true while pendingTimestamps returns
     * null.
     */
    suspend fun hasPending(): Boolean {
        val actor = action()
        return runStore("read") { readLock.withLock { store.all() } }
            .asSequence()
            .filter { !it.isQuarantined() && isRelevant(it, actor, policy) }
            .any { it.state == DeliveryState.PENDING || it.state == DeliveryState.UNCERTAIN || it.state == DeliveryState.SUBMITTED }
    }

    suspend fun importLegacy(
        request: CommandRequest,
        actor: CommandActor,
        createdAtMs: Long,
        triggerMessageId: String?,
    ): CommandRecord? {
        val operationId = requireNotNull(request.operationId) { "importLegacy needs a deterministic operationId" }
        require(UUID_V7_REGEX.matches(operationId)) { "operationId must be a lowercase UUIDv7: $operationId" }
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
            runStore("read") { readLock.withLock { store.findByOperationId(operationId) } } ?: run {
                val now = clock()
                runStore("insert") {
                    submit(request, operationId, actor, createdAtMs, triggerMessageId, now)
                }
            }
        }.also { report() }
    }

    /**
     * Cancellation and journal errors pass through unchanged, so cancellation still propagates and
     * an already-wrapped failure is not wrapped twice. Any other throwable becomes a
     * JournalException that names the operation.
     */
    suspend fun <T> runStore(operation: String, block: suspend () -> T): T = try {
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
        return runStore("read") { readLock.withLock { store.all() } }
            .filter { !it.isQuarantined() && isRelevant(it, actor, policy) }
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
            runStore("read") { readLock.withLock { store.all() } }
                .filter {
                    // Only pending records, or uncertain ones that ended with a client timeout or
                    // interruption, have their next attempt pulled forward to now. Records already
                    // due keep their time.
                    val recoverable = it.state == DeliveryState.PENDING ||
                        (it.state == DeliveryState.UNCERTAIN &&
                            (it.code == "client_timeout" || it.code == "client_interrupted"))
                    recoverable && it.nextAttemptAtMs > now && !it.isQuarantined()
                }
                .forEach { stale ->
                    runStore("update") {
                        mutate(stale) { record ->
                            record.copy(
                                nextAttemptAtMs = now,
                                updatedAtMs = now,
                            )
                        }
                    }
                }
        }
    }

}

public fun interface Randomness {
    public fun nextJitter(bound: Long): Long
}
