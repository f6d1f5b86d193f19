/*
 * Keeps one JSON object per store and loads it lazily into an in-memory cache that is replaced
 * whole on every write. Reads go through read(), which parses the file once and then serves the
 * cache. Changes go through update(), which copies the current root, lets a transform edit the
 * copy, writes it to disk and then swaps the cache. Each load method looks at one top-level key
 * (drafts, marks, pairing or writeoff) and returns null or drops entries that lack required
 * fields. The save methods encode their values into that key through update().
 */
package app.quavilio

import android.content.Context
import app.quavilio.QuavilioUtils.str
import app.stock.StockMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import java.io.File

/**
 * On-disk store of QUAVILIO state (drafts, marks, pairing, write-offs), one JSON file per
 * identity in the no-backup files dir.
 *
 * All mutations serialize through an in-process [Mutex].
 *
 * Pairing is verified-only: on load, any pairing without a certificate fingerprint
 * is treated as absent.
 */
class QuavilioStore(context: Context, identity: String) {
    /**
     * The monitor of this object guards loaded and cache. Once loaded is true, read() no longer
     * opens the file, so changes made to the file by anything else are not seen.
     */
    internal var loaded = false
    @JvmField internal var cache = JsonObject(emptyMap())
    @JvmField internal val file =
        File(File(context.noBackupFilesDir, "tsd-quavilio"), "${QuavilioUtils.hashKey(identity)}.json")
    /**
     * Because explicitNulls is off, this instance leaves null properties out when it encodes.
     */
    @JvmField internal val json = Json { explicitNulls = false }
    private val mutex = Mutex()

    private suspend fun read(): JsonObject =
        withContext(Dispatchers.IO) {
            // read() does not take the mutex, so a load can run alongside an update and see either
            // the old root or the new one.
            if (loaded) return@withContext cache
            if (!file.exists()) return@withContext JsonObject(emptyMap())
            val root = runCatching { json.parseToJsonElement(file.readText()).jsonObject }.getOrNull()
            (root ?: run {
                // Text that fails to parse, or is not a JSON object, is renamed with a timestamp
                // suffix. The next write then starts from an empty root instead of overwriting
                // that text.
                file.renameTo(File(file.absolutePath + ".corrupt-" + System.currentTimeMillis()))
                JsonObject(emptyMap())
            }).let {
                // A parse that finishes after a write keeps the cache the write left.
                synchronized(this@QuavilioStore) {
                    if (loaded) cache else {
                        cache = it
                        loaded = true
                        it
                    }
                }
            }
        }

    private suspend fun write(next: JsonObject) {
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            // The file is written before the cache is swapped, so if writeText throws, the cache
            // still holds the previous root.
            file.writeText(json.encodeToString(JsonObject.serializer(), next))
            synchronized(this@QuavilioStore) {
                cache = next
                loaded = true
            }
        }
    }

    suspend fun update(transform: (MutableMap<String, JsonElement>) -> Unit) {
        // The read-modify-write runs under the mutex, so two concurrent updates cannot both start
        // from the same root and lose one of their edits.
        mutex.withLock {
            val map = read().toMutableMap()
            transform(map)
            write(JsonObject(map))
        }
    }

    suspend fun loadDraft(requestId: String): JsonObject? {
        val drafts = read()["drafts"] as? JsonObject ?: return null
        return drafts[requestId] as? JsonObject
    }

    // null drops the draft (a sent act closes its waybill).
    suspend fun saveDraft(requestId: String, matches: JsonObject?) = update(StockMapper.storeDraft(requestId, matches))

    /** Looks up the mark stored under the cleaned raw code; its four entries become text fields. */
    suspend fun loadMarks(raw: String): MarkInfo? {
        val key = QuavilioUtils.cleanRaw(raw)
        val arr = (read()["marks"] as? JsonObject)?.get(key) as? JsonArray ?: return null
        // Missing positions and JSON nulls become empty strings. For example, a two-element array
        // fills its last two fields with "".
        fun textAt(idx: Int) = (arr.getOrNull(idx) as? JsonPrimitive)?.contentOrNull ?: ""
        return MarkInfo(key, textAt(0), textAt(1), textAt(2), textAt(3))
    }

    suspend fun loadPairing(): QuavilioPairing? {
        val obj = read()["pairing"] as? JsonObject ?: return null
        val host = obj.str("host")
        if (host.isEmpty()) return null
        val token = obj.str("token")
        if (token.isEmpty()) return null
        // Verified-only: pre-verification pairs (fingerprint absent) don't survive load.
        val fingerprint = obj.str("fingerprint")
        if (fingerprint.isEmpty()) return null
        return QuavilioPairing(
            host = host,
            port = obj.str("port").toIntOrNull() ?: 9101,
            token = token,
            fingerprint = fingerprint,
            locationId = obj.str("locationId").ifEmpty { null },
            pairedAt = obj.str("pairedAt").toLongOrNull() ?: 0L,
            verifiedAt = obj.str("verifiedAt").toLongOrNull() ?: 0L,
        )
    }

    suspend fun savePairing(pairing: QuavilioPairing?) {
        // Passing null is allowed and stores a JSON null under pairing. loadPairing reads that
        // back as absent, because it is not a JSON object.
        require(pairing == null || pairing.verifiedAt > 0) {
            "QUAVILIO pairing without a confirmed bridge fingerprint is not stored"
        }
        update { map -> map["pairing"] = Json.encodeToJsonElement(QuavilioPairing.serializer().nullable, pairing) }
    }

    suspend fun loadWriteOffs(): List<WriteoffItem> {
        val raw: List<JsonElement> = read()["writeoff"] as? JsonArray ?: emptyList()
        return raw.mapNotNull { el ->
            val obj = el as? JsonObject ?: return@mapNotNull null
            val mark = obj.str("mark")
            val code = obj.str("f2RegId")
            // Entries without a mark or an f2RegId are dropped silently.
            if (mark.isEmpty() || code.isEmpty()) return@mapNotNull null
            WriteoffItem(
                mark = mark,
                f2RegId = code,
                alcCode = obj.str("alcCode"),
                name = obj.str("name"),
                openedAt = obj.str("openedAt").toLongOrNull() ?: 0L,
            )
        }
    }

    suspend fun saveWriteOffs(list: List<WriteoffItem>) {
        update { map -> map["writeoff"] = Json.encodeToJsonElement(ListSerializer(WriteoffItem.serializer()), list) }
    }

    companion object {
        /** Writes what [store] holds now back to its file, under the store's mutex. */
        @JvmStatic
        suspend fun save(store: QuavilioStore) {
            // Holding the mutex stops an update from writing between this read and the write that
            // follows it.
            store.mutex.withLock {
                val snapshot = StoreSnapshot(store.read())
                store.write(snapshot.root)
            }
        }
    }
}
