/*
 * Keeps a warehouse's task list in one StateFlow, filled either by a fresh fetch or by a body
 * cached in the preferences behind TaskCache. syncTasks fetches for the current mine flag, stores
 * the body with a "t:" timestamp under this scope's key and parses it through applyRemoteTasks,
 * while a network error falls back to restoreCache. updateTaskState merges or removes single
 * tasks, and submitTask builds request parameters and runs the action under runWithStatus.
 */
package app.stock

import app.cache.TaskCache
import app.core.JsonParser
import app.core.TaskMapper
import app.core.parseTask
import app.lan.KeyComparator
import app.network.TaskApi
import app.sync2.UuidGenerator
import app.obveren.FeedbackRegistryProvider
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import app.tsd.UserContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Задачи склада из кэша и свежей загрузки. */
class TaskRepository(
    internal val store: TaskApi,
    private val prefs: TaskCache,
    private val who: UserContext,
    private val scope: String,
) {
    private val clock: () -> Long = System::currentTimeMillis
    /**
     * Used by submitTask only when the task carries no sessionId of its own.
     */
    private val sessionIdProvider: () -> String = UuidGenerator::generate

    private val stateFlow = MutableStateFlow(
        TasksState(
            emptyList(),
            mine = true,
            canAssign = false,
            loading = false,
            updatedAt = null,
            error = null,
            focusId = null,
            busyId = null,
        ),
    )

    val state: StateFlow<TasksState> = stateFlow.asStateFlow()

    /**
     * mine is read once before the fetch, so the cache key written later matches the request even
     * if mine changes meanwhile.
     */
    suspend fun syncTasks() {
        val mine = stateFlow.value.mine
        stateFlow.update { it.copy(loading = true) }
        when (val result = store.fetchTasks(who.warehouseId, mine)) {
            is Ok -> {
                val json = result.value as JsonObject
                val body = json.toString()
                val now = clock()
                val sharedPreferences = prefs.delegate
                sharedPreferences.edit().apply {
                    // Drop every stored key except this scope's bodies and their "t:" timestamps.
                    val keepKeys =
                        listOf(true, false)
                            .flatMap { flag ->
                                val key = prefs.buildKey(scope, flag)
                                listOf(key, "t:$key")
                            }.toSet()
                    sharedPreferences.all.keys
                        .filter { it !in keepKeys }
                        .forEach { remove(it) }
                    // Each mine value has its own key, so both lists can be cached side by side.
                    putString(prefs.buildKey(scope, mine), body)
                    putLong("t:${prefs.buildKey(scope, mine)}", now)
                    apply()
                }
                // A null updatedAt marks the list as freshly fetched rather than restored.
                applyRemoteTasks(json, updatedAt = null)
            }
            is NetworkError ->
                restoreCache(mine)
            is ForbiddenResult ->
                stateFlow.update { it.copy(loading = false, error = result.error) }
            NoOpSyncListener ->
                stateFlow.update { it.copy(loading = false, error = "unauthorized") }
            else -> Unit
        }
    }

    /**
     * Writes into mine, which sets both the key and the request filter of the next syncTasks.
     */
    fun setRefreshing(value: Boolean) = stateFlow.update { it.copy(mine = value) }

    fun setErrorMessage(message: String?) = stateFlow.update { it.copy(focusId = message) }

    /**
     * busyId holds actionId while block runs, and the finally step resets it to null whether block
     * returns or throws.
     */
    suspend fun <T> runWithStatus(
        actionId: String,
        block: suspend () -> T,
    ): T {
        stateFlow.update { it.copy(busyId = actionId) }
        return try {
            block()
        } finally {
            stateFlow.update { it.copy(busyId = null) }
        }
    }

    fun updateTaskState(
        task: TsdTaskItem,
    ) {
        // update may rerun this lambda when writes collide, so the merge reads tasks only from the
        // state it is given.
        stateFlow.update { state ->
            val previous = state.tasks.find { it.id == task.id }
            // forMe is sticky: a stored true survives an incoming false, and only two false values
            // give false.
            val mergedForMe = task.forMe || previous?.forMe == true
            val merged =
                TsdTaskItem(
                    id = task.id,
                    warehouseId = task.warehouseId,
                    kind = task.kind,
                    title = task.title,
                    note = task.note,
                    status = task.status,
                    priority = task.priority,
                    dueAt = task.dueAt,
                    takenBySub = task.takenBySub,
                    sessionId = task.sessionId,
                    itemsCount = task.itemsCount,
                    forMe = mergedForMe,
                    createdAtMs = task.createdAtMs,
                    updatedAtMs = task.updatedAtMs,
                    raw = task.raw,
                )
            // A closed status drops the task, a known id is replaced in place, and an unknown id
            // is appended before sorting.
            val next =
                if (task.status.closed) {
                    state.tasks.filterNot { it.id == task.id }
                } else if (state.tasks.any { it.id == task.id }) {
                    state.tasks.map { if (it.id == task.id) merged else it }
                } else {
                    state.tasks + merged
                }
            // The index tie-break keeps tasks that KeyComparator ranks equal in their current
            // order.
            state.copy(
                tasks =
                    next
                        .withIndex()
                        .sortedWith(KeyComparator(who.sub, 1).thenBy { (it as IndexedValue<*>).index })
                        .map { it.value },
            )
        }
    }

    /**
     * Returns TaskActionSkipped, without touching busyId, when the profile has no operation or the
     * registry has no entry for it.
     */
    suspend fun submitTask(task: TsdTaskItem): TaskResult {
        val profile = TaskMapper.route(task)
        val operation =
            profile.operation?.takeIf { FeedbackRegistryProvider.get().getByKind(it) != null }
                ?: return TaskActionSkipped
        // With takeWithSession the task's own sessionId wins, and a new id is generated only when
        // it is null.
        val sessionParam =
            if (profile.takeWithSession) {
                task.sessionId
                    ?.let { "sessionId" to JsonPrimitive(it) }
                    ?: sessionIdProvider()?.let { "sessionId" to JsonPrimitive(it) }
            } else {
                null
            }
        val params = taskKeyParams(task) + listOfNotNull(sessionParam)
        // The built value is invoked inside runWithStatus, so busyId holds task.id while it runs.
        val promise = HandshakeCrypto(this, params, profile, operation)
        return runWithStatus(task.id) { promise() }
    }

    suspend fun restoreCache(mine: Boolean) {
        val key = prefs.buildKey(scope, mine)
        val cached =
            prefs.delegate.getString(key, null)?.let { body ->
                val ts = prefs.delegate.getLong("t:$key", 0L)
                body to ts
            }
        val json = cached?.first?.let(JsonParser::parse)
        // A missing body, or one for which JsonParser.parse returns null, ends loading with
        // offline_empty and no updatedAt.
        if (json != null && cached != null) {
            applyRemoteTasks(json, cached.second)
        } else {
            stateFlow.update { it.copy(loading = false, updatedAt = null, error = "offline_empty") }
        }
    }

    private fun applyRemoteTasks(
        json: JsonObject,
        updatedAt: Long?,
    ) {
        // A missing or non-array tasks field gives an empty list, and entries that parseTask turns
        // into null, non-objects included, are dropped.
        val tasks =
            (json["tasks"] as? JsonArray)
                ?.mapNotNull { parseTask(it as? JsonObject) }
                .orEmpty()
        val sorted =
            tasks
                .withIndex()
                .sortedWith(KeyComparator(who.sub, 1).thenBy { (it as IndexedValue<*>).index })
                .map { it.value }
        // Only content exactly equal to true enables assignment, while a missing field or any
        // other text leaves it false.
        val canAssign = (json["canAssign"] as? JsonPrimitive)?.content == "true"
        // The whole list is replaced and error cleared, so a successful apply also removes an
        // earlier forbidden or offline message.
        stateFlow.update {
            it.copy(
                tasks = sorted,
                canAssign = canAssign,
                loading = false,
                error = null,
                updatedAt = updatedAt,
            )
        }
    }

    internal fun taskKeyParams(task: TsdTaskItem): Map<String, JsonPrimitive> {
        // An empty task warehouseId falls back to the user's: a task with "" and who.warehouseId
        // "A" sends "A".
        val wh = task.warehouseId.ifEmpty { who.warehouseId }
        return mapOf(
            "warehouseId" to JsonPrimitive(wh),
            "taskId" to JsonPrimitive(task.id),
            "stationId" to JsonPrimitive(who.stationId),
        )
    }
}
