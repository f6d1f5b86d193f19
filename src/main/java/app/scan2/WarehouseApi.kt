package app.scan2

import app.tsd.ApiResult
import app.tsd.TsdApiClient
import app.tsd.UserContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient

/**
 * Wrapper around TsdApiClient that adds user and warehouse scoping to request queries.
 */
class WarehouseApi(
    val api: TsdApiClient,
    private val who: UserContext,
    private val lang: String,
) {
    companion object {
        /**
         * One client shared by every instance, built on first access, so its connection pool is
         * reused.
         */
        private val httpClient: OkHttpClient by lazy { OkHttpClient() }
    }
    val http: OkHttpClient = httpClient

    /** Looks [code] up on the server (admin/tsd/lookup); Ok carries a [LookupResponse]. */
    suspend fun lookup(code: String): ApiResult =
        api.postJson("lookup", buildQuery("code" to code, "lang" to lang), ResponseMapper.LOOKUP_RESULT)

    // ── Query builder ─────────────────────────────────────────────────────────

    /** Pairs with a null value are left out of the query. */
    fun buildQuery(vararg pairs: Pair<String, Any?>): JsonObject {
        return JsonObject(buildMap<String, JsonElement> {
            // Scoping keys go in first; a caller pair named userId or wh replaces them, because
            // put overwrites.
            put("userId", JsonPrimitive(who.ownerId))
            put("wh", JsonPrimitive(who.warehouseId))
            for ((k, v) in pairs) {
                // Null values are skipped; types other than String, Number or Boolean are sent as
                // their toString() text.
                when (v) {
                    null -> Unit
                    is String -> put(k, JsonPrimitive(v))
                    is Number -> put(k, JsonPrimitive(v))
                    is Boolean -> put(k, JsonPrimitive(v))
                    else -> put(k, JsonPrimitive(v.toString()))
                }
            }
        })
    }
}
