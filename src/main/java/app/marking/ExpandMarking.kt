/*
 * Serializes the SSCC through repository.ids, posts it to marking/expand with no extra headers,
 * and parses the reply with SSCC_PARSER.
 */
package app.marking

import app.tsd.TsdApiClient

/** Раскрытие кода SSCC (marking/expand). */
class ExpandMarking(private val repository: MarkingSync, private val sscc: String) {
    suspend fun run() = repository.ids.toJson("sscc" to sscc)
        .let { (repository.ids.client as TsdApiClient).postJsonWithHeaders("marking/expand", it, mapOf(), ResponseParser.SSCC_PARSER) }
}
