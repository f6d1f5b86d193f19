package app.marking

import app.tsd.TsdApiClient

/** Запрос одного обновления маркировки по его id (marking/upds, mode=get). */
class FetchMarkingUpdate(private val repository: MarkingSync, private val updateId: String) {
    /**
     * The `as` cast throws ClassCastException unless the client is a TsdApiClient; no extra
     * headers are sent.
     */
    suspend fun run() = repository.ids.toJson("mode" to "get", "updId" to updateId)
        .let { (repository.ids.client as TsdApiClient).postJsonWithHeaders("marking/upds", it, mapOf(), ResponseParser.UPDATE_PARSER) }
}
