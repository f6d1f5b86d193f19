/*
 * Keeps the picking state (cached lists and docs, the outbox and the rejections) in memory and
 * mirrors it to one JSON file. Callers go through read or update. Both take the mutex, load the
 * file into the state flow on first use and then return or transform that state. update writes
 * each new state back to disk. The file copy is trimmed, while the in-memory copy is not.
 */
package app.picking

import app.tsd.JsonObjects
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

/**
 * Persists the cached pick lists, the cached docs, the offline outbox and the
 * rejections as one JSON file. Without a file nothing is written.
 */
class PickingStore(
  val file: File?,
) {
  /**
   * Serializes read and update, so a transform always sees the result of the previous one and file
   * writes never overlap.
   */
  private val mutex = Mutex()
  /**
   * Holds the live state. It starts empty and is replaced by the parsed file contents on the first
   * successful load.
   */
  private val state = MutableStateFlow(PickingStoreState())
  val stateFlow: StateFlow<PickingStoreState> = state.asStateFlow()

  /**
   * Set once the file's state is in place, so the file is loaded at most once per instance; a read
   * that throws or is cancelled leaves it unset, and the next read or update loads again.
   */
  @Volatile
  private var loaded = false

  /**
   * Returns the current state, loading the file first if no earlier call has done so.
   */
  suspend fun read(): PickingStoreState =
    mutex.withLock {
      loadState()
      state.value
    }

  /**
   * Applies transform to the loaded state under the lock, publishes the result, then persists it
   * and returns it.
   */
  suspend fun update(transform: (PickingStoreState) -> PickingStoreState): PickingStoreState =
    mutex.withLock {
      loadState()
      val next = transform(state.value)
      state.value = next
      // The flow already holds next at this point, so if the write throws, memory and file differ
      // until a later successful update.
      saveState(next)
      next
    }

  /**
   * Replaces whatever the state flow holds with the file's contents, at most once per instance.
   * read and update call it while holding the mutex.
   */
  suspend fun loadState() {
    if (loaded) return

    // A null or missing file becomes an empty string, and the file is read on the IO dispatcher.
    val raw = withContext(Dispatchers.IO) {
      val source = file
      if (source == null || !source.exists()) "" else source.readText()
    }
    val root = JsonObjects.parseObject(raw)
    // When the text does not parse to an object, the state starts empty instead of failing.
    val parsed = if (root == null) PickingStoreState() else parseState(root)
    state.value = parsed
    loaded = true
  }

  private suspend fun saveState(value: PickingStoreState) {
    val target = file ?: return
    // Only the 50 docs with the largest atMs and the last 200 rejections are written. With 60 docs
    // in memory, the 10 oldest are absent from the file but stay in the flow until the next load.
    val root = JsonObjects.ofPairs(
      "v" to JsonPrimitive(1),
      "lists" to encodeCached(value.lists),
      "docs" to encodeCached(
        value.docs.entries
          .sortedByDescending { it.value.atMs }
          .take(50)
          .associate { it.toPair() },
      ),
      "outbox" to JsonArray(value.outbox.map { encodeOutItem(it) }),
      "rejections" to JsonArray(value.rejections.takeLast(200).map { encodeRejection(it) }),
    )

    withContext(Dispatchers.IO) {
      target.writeTextAtomic(root.toString())
    }
  }

  /**
   * A section that is missing or is not the expected JSON type becomes empty, so a partly bad file
   * still loads.
   */
  private fun parseState(root: JsonObject): PickingStoreState {
    val lists = parseCached(root.get("lists")) ?: emptyMap()
    val docs = parseCached(root.get("docs")) ?: emptyMap()
    val outbox = parseOutbox(root.get("outbox")) ?: emptyList()
    val rejections = parseRejections(root.get("rejections")) ?: emptyList()
    return PickingStoreState(lists = lists, docs = docs, outbox = outbox, rejections = rejections)
  }

  /**
   * Skips entries that are not objects or lack json, and defaults a missing atMs to 0. The
   * LinkedHashMap keeps the file's key order.
   */
  private fun parseCached(value: JsonElement?): Map<String, PickCached>? {
    val obj = value as? JsonObject ?: return null
    val out = LinkedHashMap<String, PickCached>()
    for ((key, rawEl) in obj) {
      val scope = rawEl as? JsonObject ?: continue
      val json = JsonObjects.getString(scope, "json") ?: continue
      val atMs = JsonObjects.getLong("atMs", scope) ?: 0L
      out[key] = PickCached(json = json, atMs = atMs)
    }
    return out
  }

  /**
   * Drops any item missing one of id, identity, ownerId, warehouseId, pickListId, action or an
   * object payload.
   */
  private fun parseOutbox(value: JsonElement?): List<PickOutItem>? {
    val arr = value as? JsonArray ?: return null
    val out = ArrayList<PickOutItem>()
    for (el in arr) {
      val obj = el as? JsonObject ?: continue
      val id = JsonObjects.getString(obj, "id") ?: continue
      val identity = JsonObjects.getString(obj, "identity") ?: continue
      val ownerId = JsonObjects.getString(obj, "ownerId") ?: continue
      val warehouseId = JsonObjects.getString(obj, "warehouseId") ?: continue
      val pickListId = JsonObjects.getString(obj, "pickListId") ?: continue
      // stationId, batchKey and lastError are optional and stay null when absent. createdAtMs and
      // attempts default to 0.
      val stationId = JsonObjects.getString(obj, "stationId")
      val action = JsonObjects.getString(obj, "action") ?: continue
      val payload = obj.get("payload") as? JsonObject ?: continue
      val createdAtMs = JsonObjects.getLong("createdAtMs", obj) ?: 0L
      val batchKey = JsonObjects.getString(obj, "batchKey")
      val attempts = JsonObjects.getInt("attempts", obj) ?: 0
      val lastError = JsonObjects.getString(obj, "lastError")
      out.add(
        PickOutItem(
          id = id,
          identity = identity,
          ownerId = ownerId,
          warehouseId = warehouseId,
          pickListId = pickListId,
          stationId = stationId,
          action = action,
          payload = payload,
          createdAtMs = createdAtMs,
          batchKey = batchKey,
          attempts = attempts,
          lastError = lastError,
        ),
      )
    }
    return out
  }

  /**
   * Only eventOpId is required. pickListId defaults to an empty string, code to "rejected" and
   * atMs to 0.
   */
  private fun parseRejections(value: JsonElement?): List<PickRejection>? {
    val arr = value as? JsonArray ?: return null
    val out = ArrayList<PickRejection>()
    for (el in arr) {
      val obj = el as? JsonObject ?: continue
      val eventOpId = JsonObjects.getString(obj, "eventOpId") ?: continue
      val pickListId = JsonObjects.getString(obj, "pickListId") ?: ""
      val lineId = JsonObjects.getString(obj, "lineId")
      val code = JsonObjects.getString(obj, "code") ?: "rejected"
      val atMs = JsonObjects.getLong("atMs", obj) ?: 0L
      out.add(PickRejection(eventOpId = eventOpId, pickListId = pickListId, lineId = lineId, code = code, atMs = atMs))
    }
    return out
  }

  /**
   * Writes each entry as an object with json and atMs, the same shape parseCached reads back.
   */
  private fun encodeCached(map: Map<String, PickCached>): JsonObject {
    val out = map.mapValues { (_, v) ->
      JsonObjects.ofPairs(
        "json" to JsonPrimitive(v.json),
        "atMs" to JsonPrimitive(v.atMs),
      )
    }
    return JsonObject(out)
  }

  /**
   * Uses the same keys parseOutbox reads, with the optional fields passed as null when unset.
   */
  private fun encodeOutItem(i: PickOutItem): JsonObject =
    JsonObjects.ofPairs(
      "id" to JsonPrimitive(i.id),
      "identity" to JsonPrimitive(i.identity),
      "ownerId" to JsonPrimitive(i.ownerId),
      "warehouseId" to JsonPrimitive(i.warehouseId),
      "pickListId" to JsonPrimitive(i.pickListId),
      "stationId" to i.stationId?.let { JsonPrimitive(it) },
      "action" to JsonPrimitive(i.action),
      "payload" to i.payload,
      "createdAtMs" to JsonPrimitive(i.createdAtMs),
      "batchKey" to i.batchKey?.let { JsonPrimitive(it) },
      "attempts" to JsonPrimitive(i.attempts),
      "lastError" to i.lastError?.let { JsonPrimitive(it) },
    )

  private fun encodeRejection(r: PickRejection): JsonObject =
    JsonObjects.ofPairs(
      "eventOpId" to JsonPrimitive(r.eventOpId),
      "pickListId" to JsonPrimitive(r.pickListId),
      "lineId" to r.lineId?.let { JsonPrimitive(it) },
      "code" to JsonPrimitive(r.code),
      "atMs" to JsonPrimitive(r.atMs),
    )
}
