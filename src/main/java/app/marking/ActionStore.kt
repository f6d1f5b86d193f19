package app.marking

import app.tsd.TsdApiClient

/** Looks a marking code up in the warehouse's code registry (marking/codes) -> its registry rows. */
class ActionStore(private val repository: MarkingSync, private val code: String) {
    suspend fun run() = repository.ids.toJson("cis" to code)
        .let { (repository.ids.client as TsdApiClient).postJsonWithHeaders("marking/codes", it, mapOf(), ResponseParser.ITEMS_PARSER) }
}
