/*
 * Builds a payload from the ring session and saves it before loading, so load sees it; a null load
 * returns null, otherwise the parsed identity node.
 */
package app.lan

import kotlinx.serialization.json.JsonObject

internal class ResolveDeviceRoutine(
    private val owner: LanFeedStore,
    private val exchanger: SyncSession,
    private val resultHolder: RingSession,
) {
    suspend fun run(): Any? {
        val homeResult = exchanger.buildPayload(resultHolder, true)
        owner.save(homeResult)
        val loaded = owner.load()
        return loaded?.let { it: JsonObject ->
            app.journal.sync.parseIdentNode(it)     }
    }
}
