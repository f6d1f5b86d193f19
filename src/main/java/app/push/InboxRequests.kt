package app.push

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.JsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/** JSON-Konfiguration des Push-Clients. */
@OptIn(ExperimentalSerializationApi::class)
internal val jsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    explicitNulls = false
    coerceInputValues = true
}

/** Leerer Callback für String-Ergebnisse. */
internal fun ignoreString(v: String) {}

/**
 * Absent fields decode to the InboxPage defaults.
 */
internal fun decodeInboxPage(json: String): InboxPage =
    PushApiClient.DEFAULT_JSON.decodeFromString(InboxPage.serializer(), json)

internal fun getRequest(url: String): Request.Builder = Request.Builder().url(url).get()

internal fun deleteRequest(url: String): Request.Builder = Request.Builder().url(url).delete()

/** Inbox-URL relativ zur Basis: `/push/inbox` mit `limit`, optional `after` und `ownerId` (nur wenn nicht leer). */
internal fun cursorUrl(root: String, afterCursor: String?, pageSize: Int, ownerId: String?): String {
    val pathSpec = "/push/inbox"
    // toHttpUrl throws IllegalArgumentException if root plus path is not a valid http or https
    // URL.
    return (root + pathSpec).toHttpUrl().newBuilder().apply {
        val window = afterCursor
        // A null or blank cursor omits after, so the first page is requested.
        if (window != null && window.isNotBlank()) addQueryParameter("after", window)
        // limit is always sent, even for zero or negative values.
        addQueryParameter("limit", pageSize.toString())
        val scope = ownerId
        if (scope != null && scope.isNotBlank()) addQueryParameter("ownerId", scope)
    }.build().toString()
}

/** URL des Lese-Cursors der Inbox relativ zur Basis. */
internal fun readCursorUrl(root: String): String = root + "/push/inbox/cursor"
