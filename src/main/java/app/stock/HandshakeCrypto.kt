package app.stock

import app.core.parseTask
import app.model.TaskNetworkError
import app.tsd.ForbiddenResult
import app.tsd.MoveType
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Takes [route]'s task on the server (POST tasks/take with [params]) and tells what to open next. */
internal class HandshakeCrypto(
    private val repository: TaskRepository,
    private val params: Map<String, JsonPrimitive>,
    private val route: TaskRoute,
    private val operation: MoveType,
) : suspend () -> TaskResult {
    override suspend fun invoke(): TaskResult = when (val result = repository.store.step("take", params)) {
        is Ok -> when (val task = parseTask(result.value as? JsonObject)) {
            null -> TakenNoSession(null)
            else -> {
                repository.updateTaskState(task)
                // A task taken with a session opens that session; one taken with none opens its operation anew.
                val session = task.sessionId ?: params["sessionId"]?.content
                if (route.takeWithSession && session == null) TakenNoSession(task) else Open(operation, session, task)
            }
        }
        is ForbiddenResult -> Refused(result.error)
        is NetworkError -> TaskNetworkError
        NoOpSyncListener -> Refused("unauthorized")
    }
}
