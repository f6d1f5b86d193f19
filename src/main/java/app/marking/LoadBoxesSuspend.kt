/*
 * Fetches the marking update list and turns the outcome into screen state: a successful list goes
 * into collection, while an empty list and every failure put a message into barcode. An offline
 * device makes no request and gets the network message.
 */
package app.marking

import androidx.compose.runtime.MutableState
import app.camera.getStringField
import app.marking2.MarkingStrings
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Загружает список обновлений маркировки и переводит исход запроса в состояние экрана:
 * список либо сообщение (пусто, нет сети, ошибка с причиной, нет авторизации).
 */
internal class LoadBoxesSuspend(
    private val repository: MarkingSync, private val strings: MarkingStrings,
    private val collection: MutableState<Any?>, private val barcode: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Because online() is checked first, no call is made offline, and the NetworkError built
        // here takes the same branch as a failed call.
        val rc = if (!repository.online()) {
            NetworkError("offline")
        } else {
            repository.safeCall { ListMarkingUpdates(repository).run() }
        }
        when (rc) {
            is Ok -> {
                collection.value = rc.value as List<*>
                // An empty list is still stored in collection, so the empty message appears
                // alongside an empty collection.
                if ((rc.value as List<*>).isEmpty()) barcode.value = strings.updEmpty
            }
            is NetworkError -> barcode.value = strings.updOffline
            is ForbiddenResult -> {
                var reason: String? = null
                val body = rc.body
                if (body != null) {
                    // Причина берётся из JSON-тела ответа: поле "error", иначе "code"
                    val json = runCatching { Json.parseToJsonElement(body) as? JsonObject }.getOrNull()
                    if (json != null) {
                        reason = getStringField("error", json) ?: getStringField("code", json)
                    }
                }
                // With no body, unparsable or non-object JSON, or neither field present, the
                // reason falls back to rc.error.
                barcode.value = MarkingStrings.format(strings.updFailed, "reason" to (reason ?: rc.error))
            }
            // This branch matches NoOpSyncListener as a value, not a type, and reports the reason
            // unauthorized.
            NoOpSyncListener -> barcode.value = MarkingStrings.format(strings.updFailed, "reason" to "unauthorized")
        }
    }
}
