package app.bridge

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

/** What bridge calls share: the HTTP client (pinned per call) and the JSON reader. */
class AccountStore(
    val client: OkHttpClient,
    val json: Json = Json(builderAction = JsonSettings),
) {
    companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
