package app.stock

import app.core.parseTask
import app.tsd.ApiResult
import app.tsd.Ok
import kotlinx.serialization.json.JsonObject

/** Posts the task step [service] (release, done) for [task] and puts the answered task into the list. */
internal class OpenTaskCoroutine(
    private val repository: TaskRepository,
    private val service: String,
    private val task: TsdTaskItem,
) : suspend () -> ApiResult {
    override suspend fun invoke(): ApiResult {
        val result = repository.store.step(service, repository.taskKeyParams(task))
        if (result is Ok) parseTask(result.value as? JsonObject)?.let(repository::updateTaskState)
        return result
    }
}
