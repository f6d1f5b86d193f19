package app.network

import app.tsd.ApiResult
import app.tsd.TsdApiClient
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The warehouse-task calls of the TSD API: the task list and the take, release and done steps. */
class TaskApi(private val api: TsdApiClient) {
    private suspend fun request(warehouseId: String, extra: Map<String, JsonElement>): JsonObject =
        JsonObject(mapOf("userId" to JsonPrimitive(api.auth.getOwnerId()), "warehouseId" to JsonPrimitive(warehouseId)) + extra)

    /** POST tasks/list: Ok(the body {tasks, canAssign}), only the user's tasks when [mine]. */
    suspend fun fetchTasks(warehouseId: String, mine: Boolean): ApiResult =
        api.postJson("tasks/list", request(warehouseId, mapOf("mine" to JsonPrimitive(mine)))) { it }

    /** POST tasks/[step] with the task's keys (warehouseId, taskId, ...): Ok(the task). */
    suspend fun step(step: String, params: Map<String, JsonPrimitive>): ApiResult =
        api.postJson("tasks/$step", request(params["warehouseId"]?.content.orEmpty(), params)) { it["task"] as? JsonObject }

    /** POST tasks/take of [taskId] in the warehouse [warehouseId]: Ok(the task). */
    suspend fun takeTask(warehouseId: String, taskId: String): ApiResult =
        step("take", mapOf("warehouseId" to JsonPrimitive(warehouseId), "taskId" to JsonPrimitive(taskId)))
}
