/*
 * Keeps per-session cell metadata in a StateFlow keyed by session id, filled once from a JSON file
 * and written back after each change. getSnapshot and updateSession both call loadSessions while
 * holding the mutex, so they see loaded data before reading or changing it. updateSession looks up
 * or creates a session, applies the caller's change, publishes the new map and persists it with
 * saveSessions. update builds on updateSession and exposes scope cells, start stock, start time
 * and closed cells as editable JSON. With a null file nothing is read and saveSessions returns
 * without writing.
 */
package app.tsd.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.core.JsonParser
import app.core.parseQuantityChange
import app.tsd.JsonObjects.getDouble
import app.tsd.JsonObjects.getString
import app.tsd.JsonObjects.parseObject

class SessionStore(val file: File?) {

    private val lock = Mutex()
    private val _state = MutableStateFlow<Map<String, CellSessionMeta>>(emptyMap())
    val state: StateFlow<Map<String, CellSessionMeta>> = _state.asStateFlow()

    /**
     * Set before the file is read, so only the first call reads it.
     */
    @Volatile private var loaded = false

    suspend fun loadSessions() {
        if (loaded) return
        loaded = true
        // A null or missing file gives empty text instead of an exception.
        val text = withContext(Dispatchers.IO) { file?.takeIf { it.exists() }?.readText() ?: "" }
        val root = parseObject(text)
        val sessionsObj = root?.get("sessions") as? JsonObject
        _state.value =
            sessionsObj?.entries?.mapNotNull { (k, jv) ->
                val o = jv as? JsonObject ?: return@mapNotNull null
                val sessionId = getString(o, "sessionId") ?: return@mapNotNull null
                val kind = getString(o, "kind") ?: return@mapNotNull null
                // Lines for which parseQuantityChange gives null are skipped, and a missing
                // "lines" array gives an empty list.
                val lines = (o["lines"] as? JsonArray)?.mapNotNull { (it as? JsonObject).parseQuantityChange(true) } ?: emptyList()
                val scopeCells = JsonParser.getStringList("scopeCells", o)
                val startStock = o["startStock"] as? JsonObject
                // Numbers are read as Double and truncated, so 1500.0 becomes 1500L; a missing
                // value becomes 0.
                val startAtMs = getDouble("startAtMs", o)?.toLong() ?: 0L
                val closedCells = JsonParser.getStringList("closedCells", o).toSet()
                val updatedAtMs = getDouble("updatedAtMs", o)?.toLong() ?: 0L
                // The map key is the JSON property name, and saveSessions writes the same map key
                // back.
                k to CellSessionMeta(sessionId, kind, lines, scopeCells, startStock, startAtMs, closedCells, updatedAtMs)
            }?.toMap() ?: emptyMap()
    }

    /**
     * Loading under the lock keeps a first read from running alongside updateSession.
     */
    suspend fun getSnapshot(): Map<String, CellSessionMeta> = lock.withLock { loadSessions(); _state.value }

    suspend fun getSession(key: String): CellSessionMeta? = getSnapshot()[key]

    /**
     * Takes no lock itself; updateSession calls it while holding the mutex.
     */
    suspend fun saveSessions(map: Map<String, CellSessionMeta>) {
        val f = file ?: return
        val root = mutableMapOf<String, JsonElement>()
        root["v"] = JsonPrimitive(1)
        // Insertion order is kept, so the file lists sessions newest first. With 120 sessions, the
        // 20 with the smallest updatedAtMs are left out of the file but stay in state until the
        // next load.
        val sessionsObj = LinkedHashMap<String, JsonElement>()
        // Only the 100 most recently updated sessions are persisted.
        map.entries.sortedByDescending { it.value.updatedAtMs }.take(100).forEach { (k, v) ->
            val o = mutableMapOf<String, JsonElement>()
            o["sessionId"] = JsonPrimitive(v.sessionId)
            o["kind"] = JsonPrimitive(v.kind)
            o["lines"] = JsonArray(v.lines.map { p ->
                val lo = mutableMapOf<String, JsonElement>()
                lo["lineOpId"] = JsonPrimitive(p.lineOpId)
                p.productId?.let { lo["productId"] = JsonPrimitive(it) }
                p.unknownCode?.let { lo["unknownCode"] = JsonPrimitive(it) }
                lo["qtyDelta"] = JsonPrimitive(p.qty)
                p.cell?.let { lo["cell"] = JsonPrimitive(it) }
                p.fromCell?.let { lo["fromCell"] = JsonPrimitive(it) }
                p.toCell?.let { lo["toCell"] = JsonPrimitive(it) }
                lo["at"] = JsonPrimitive(p.at)
                p.sub?.let { lo["sub"] = JsonPrimitive(it) }
                if (p.codes.isNotEmpty()) lo["codes"] = JsonArray(p.codes.map { JsonPrimitive(it) })
                JsonObject(lo)
            })
            if (v.scopeCells.isNotEmpty()) o["scopeCells"] = JsonArray(v.scopeCells.map { JsonPrimitive(it) })
            v.startStock?.let { o["startStock"] = it }
            o["startAtMs"] = JsonPrimitive(v.startAtMs)
            // Closed cells are sorted so the output does not depend on set order.
            if (v.closedCells.isNotEmpty()) o["closedCells"] = JsonArray(v.closedCells.sorted().map { JsonPrimitive(it) })
            o["updatedAtMs"] = JsonPrimitive(v.updatedAtMs)
            sessionsObj[k] = JsonObject(o)
        }
        root["sessions"] = JsonObject(sessionsObj)
        val jsonText = JsonObject(root).toString()
        withContext(Dispatchers.IO) { f.atomicWriteText(jsonText) }
    }

    /**
     * Edits one session's sections as JSON: "scope" (cell codes), "start" (the start stock),
     * "startedAtMs" and "closed" (closed cell codes); the edit is stored as [updateSession] does.
     */
    suspend fun update(sessionId: String, kind: String, edit: (MutableMap<String, JsonElement>) -> Unit): CellSessionMeta =
        updateSession(sessionId, kind) { meta ->
            val section = mutableMapOf<String, JsonElement>(
                "scope" to JsonArray(meta.scopeCells.map { JsonPrimitive(it) }),
                "closed" to JsonArray(meta.closedCells.map { JsonPrimitive(it) }),
                "startedAtMs" to JsonPrimitive(meta.startAtMs),
            )
            // "start" is present only for a non-null start stock; edit may add, replace or remove
            // it.
            meta.startStock?.let { section["start"] = it }
            edit(section)
            // Each field is read back from the edited section. A "start" that is not an object
            // becomes null, and a missing startedAtMs becomes 0. Setting "startedAtMs" to 2500
            // gives startAtMs 2500L.
            meta.copy(
                scopeCells = JsonParser.getStringList("scope", JsonObject(section)),
                startStock = section["start"] as? JsonObject,
                startAtMs = getDouble("startedAtMs", JsonObject(section))?.toLong() ?: 0L,
                closedCells = JsonParser.getStringList("closed", JsonObject(section)).toSet(),
                updatedAtMs = System.currentTimeMillis(),
            )
        }

    suspend fun updateSession(
        sessionId: String,
        kind: String,
        update: (CellSessionMeta) -> CellSessionMeta,
    ): CellSessionMeta = lock.withLock {
        loadSessions()
        // An unknown id starts an empty session with zero times and the given kind.
        val existing = _state.value[sessionId] ?: CellSessionMeta(sessionId, kind, emptyList(), emptyList(), null, 0, emptySet(), 0)
        val updated = update(existing)
        val nextState = _state.value + (sessionId to updated)
        // The new map is published before the write, so collectors see the change while the file
        // is still being saved.
        _state.value = nextState
        saveSessions(nextState)
        updated
    }
}
