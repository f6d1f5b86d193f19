package app.sync2

import app.camera.ResourceHolder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import state.StatePublisher
import state.StateScope
import tasks.TaskDispatcher

class SyncEngine2(
    private val store: ResourceHolder,
    private val client: AccountStore,
    private val action: suspend () -> CommandActor,
    private val policy: BackoffPolicy,
    private val dispatcher: TaskDispatcher,
    private val clock: () -> Long,
    private val idGenerator: SignalHandler,
    private val scope: StateScope,
    private val publisher: StatePublisher,
) {
    private val mutex: Mutex = Mutex()

    private val readLock: Mutex = Mutex()

    private val json: Json =
        Json { ignoreUnknownKeys = true; encodeDefaults = true }

    @Volatile
    private var closed: Boolean = false

    /**
     * Owned commands that [SessionClassifier] keeps for the current actor.
     */
    suspend fun listMatchingEntries(): List<CommandRecord> {
        val actor = action()
        return runCommand("read", { getOwnedAccounts() })
            .filter { SessionClassifier.keepsRecord(it, actor) }
    }

    /**
     * Validates [request] and records it under [mutex]. An operation that is
     * already stored is returned as it is; a financial command is refused
     * while an uncertain one is pending for the same entity.
     */
    suspend fun submit(request: CommandRequest): CommandRecord {
        // An unparseable payload counts as not an object, so the caller gets
        // IllegalArgumentException from require, not a parse error.
        val payloadIsObject = runCatching { json.parseToJsonElement(request.payload) is JsonObject }
            .getOrDefault(false)
        require(payloadIsObject) { "payload of ${request.command} is not a JSON object" }

        val operationId = request.operationId ?: OperationIds.fromTimestamp(clock())
        // Ids generated from the clock are checked too.
        require(OperationIds.PATTERN.matches(operationId)) {
            "operationId must be a lowercase UUIDv7: $operationId"
        }

        // Lookup and insert share one lock, so two submits with the same operationId cannot both
        // insert; the later one gets the stored record.
        val record = mutex.withLock {
            runCommand("read", { findAccount(operationId) })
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
                    runCommand("insert", { client.insert(request, operationId, actor, createdAt) })
                }
        }
        // Runs after the lock is released, also when a stored record is returned.
        report()
        return record
    }
}
