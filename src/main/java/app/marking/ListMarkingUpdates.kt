/*
 * Sends only mode=list with no id and parses with UPDATES_PARSER; the client must be a
 * TsdApiClient or the cast throws.
 */
package app.marking

import app.tsd.TsdApiClient

/** Запрос списка обновлений маркировки (marking/upds, mode=list). */
class ListMarkingUpdates(private val repository: MarkingSync) {
    suspend fun run() = repository.ids.toJson("mode" to "list")
        .let { (repository.ids.client as TsdApiClient).postJsonWithHeaders("marking/upds", it, mapOf(), ResponseParser.UPDATES_PARSER) }
}
