package app.tsd

import kotlinx.serialization.json.JsonObject

/**
 * Результат вызова TSD API (admin/tsd): [Ok], [ForbiddenResult] (ответ 4xx или неверное тело),
 * [NetworkError] (сеть, 408, 429, 5xx) или [NoOpSyncListener] (нет токена / 401).
 */
sealed interface ApiResult

/** HTTP error with the server's error code; [body] is the raw response text. */
data class ForbiddenResult(val status: Int, val error: String) : ApiResult {
    var body: String? = null
}

/** The TSD endpoints that the shell and the data core call. */
interface TsdApi {
    suspend fun fetchSnapshot(warehouseId: String, sinceRevision: String?): ApiResult
    suspend fun <T> postJsonWithHeaders(
        path: String,
        body: JsonObject,
        headers: Map<String, String>,
        mapper: (JsonObject) -> T,
    ): ApiResult
    suspend fun fetchSession(warehouseId: String, sessionId: String): ApiResult
    suspend fun fetchSessions(warehouseId: String, kind: String?): ApiResult
    suspend fun fetchWarehouses(): ApiResult
}
