package app.stock

import app.cache.TaskCache
import app.core.JsonParser
import app.core.summarizeSessions
import app.tsd.CellStatus
import app.tsd.MoveType
import app.tsd.TsdStore
import app.tsd.UserContext
import app.tsd.store.LineEntity
import app.tsd.store.ReasonInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The task screen's local documents: the warehouse's TSD sessions with their lines, the shift journal over them,
 * the open stocktakes of [who], and the offline copy of the tasks taken ([cache] under the device's [deviceId]).
 */
class StockDocuments(private val sessions: TsdStore, private val cache: TaskCache, private val who: UserContext, private val deviceId: String) {
    fun observeDocuments(account: UserContext): Flow<List<ReasonInfo>> = sessions.querySessionsByWarehouse(account)

    /** The journal of my lines in [range] over [entries]. */
    suspend fun summarize(entries: List<ReasonInfo>, range: LongRange): ShiftJournal {
        val lines = linesOf(entries)
        return summarizeSessions(entries, { lines[it.id].orEmpty() }, who.sub, range)
    }

    /** The stocktakes still open among [documents], with the lines counted per product and those not sent yet. */
    suspend fun openStocktakes(documents: List<ReasonInfo>): List<OpenStocktake> {
        val open = documents.filter { it.kind == MoveType.STOCKTAKE.wire && CellStatus.fromWire(it.status)?.closed == false }
        val lines = linesOf(open)
        return open.map { doc ->
            val own = lines[doc.id].orEmpty()
            val counted = own.filter { it.state != "rejected" }.mapNotNull { it.productId }.groupingBy { it }.eachCount()
            OpenStocktake(doc, counted, own.count { it.state == "pending" })
        }
    }

    /** Puts the task taken ([task], the server's answer) into the offline copy of my tasks, replacing an older copy. */
    fun saveTask(account: UserContext, task: JsonObject) {
        val id = (task["id"] as? JsonPrimitive)?.content ?: return
        val key = cache.buildKey(deviceId, true)
        val body = cache.delegate.getString(key, null)?.let(JsonParser::parse) ?: JsonObject(emptyMap())
        val tasks = (body["tasks"] as? JsonArray).orEmpty().filter { ((it as? JsonObject)?.get("id") as? JsonPrimitive)?.content != id }
        cache.delegate.edit().putString(key, JsonObject(body + ("tasks" to JsonArray(tasks + task))).toString()).apply()
    }

    private suspend fun linesOf(documents: List<ReasonInfo>): Map<String, List<LineEntity>> =
        documents.associate { it.id to sessions.queryLinesBySession(who, it.id).first() }
}
