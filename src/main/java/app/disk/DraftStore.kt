package app.disk

import app.core.EventQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Directory-backed store. One JSON file per draft, named from the
 * encoded owner and location ids as `${owner}__${location}.json`.
 *
 * Access is serialized through a single mutex; file I/O runs on
 * [Dispatchers.IO].
 */
class DraftStore(@JvmField internal val directory: File) {

    private val mutex = Mutex()

    internal val json = Json {
        ignoreUnknownKeys = true
        // Default-valued fields are left out of the file and restored from the defaults when
        // decoded.
        encodeDefaults = false
    }

    internal fun fileFor(ownerId: String, locationId: String): File {
        val keyOwner = EventQueue.toFileKey(ownerId)
        val keyLoc = EventQueue.toFileKey(locationId)
        val name = "${keyOwner}__${keyLoc}.json"
        return File(directory, name)
    }

    /** Save or overwrite the draft for its bucket. Callers who want to
     *  wipe a draft call [deleteDraft]. */
    suspend fun saveDraft(draft: TicketDraft) = mutex.withLock {
        withContext(Dispatchers.IO) {
            WriteEntryAction(this@DraftStore, draft, null).invokeSuspend(Unit)
            Unit
        }
    }

    suspend fun deleteDraft(ownerId: String, locationId: String) = mutex.withLock {
        withContext(Dispatchers.IO) {
            fileFor(ownerId, locationId).delete()
            // Unit drops delete()'s Boolean, so deleting an absent draft is silent.
            Unit
        }
    }

    /**
     * Wipe every stashed draft file.
     */
    suspend fun deleteAll() = mutex.withLock {
        withContext(Dispatchers.IO) {
            ClearDirectoryAction(this@DraftStore, null).invokeSuspend(Unit)
            Unit
        }
    }

    /**
     * Return the most-recently-saved draft for [ownerId] (across any
     * location), or null if none.
     *
     * Each file is decoded on its own, so one corrupt JSON does not hide
     * the other drafts. Corrupt files are renamed to `.broken`, or
     * deleted if the rename fails.
     */
    suspend fun loadLatest(ownerId: String?): TicketDraft? = mutex.withLock {
        withContext(Dispatchers.IO) {
            // A missing or unlistable directory gives null from listFiles, so the result is null.
            directory.listFiles()
                ?.filter { it.isFile && it.name.endsWith(".json") }
                ?.mapNotNull { file ->
                    if (!file.exists()) return@mapNotNull null
                    // Read failures fall into runCatching as well, so an unreadable file is
                    // quarantined like bad JSON.
                    val draft = runCatching {
                        json.decodeFromString(
                            TicketDraft.serializer(),
                            file.readText(Charsets.UTF_8),
                        )
                    }.getOrNull()
                    if (draft == null) {
                        // Corrupted — quarantine the file so repeated
                        // cold starts don't re-trip.
                        val broken = File(directory, "${file.name.removeSuffix(".json")}.broken")
                        // Deleting on a failed rename keeps the corrupt file from being read again
                        // on the next load.
                        if (!file.renameTo(broken)) file.delete()
                        return@mapNotNull null
                    }
                    // ownerId is never null on a decoded draft, so a null ownerId always yields
                    // null. Files of other owners are still decoded, and quarantined if corrupt.
                    if (draft.ownerId != ownerId) null else draft
                }
                ?.maxByOrNull { it.savedAtMs }
        }
    }
}
