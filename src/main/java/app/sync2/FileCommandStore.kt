package app.sync2

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** [CommandStore] kept in one JSON file, replaced atomically on each write. */
class FileCommandStore(private val file: File) : CommandStore {

    @Serializable
    private data class Journal(
        val nextSeq: Long = 1,
        val records: List<CommandRecord> = emptyList(),
        val ids: Map<String, Map<String, Long>> = emptyMap(),
    )

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val lock = Mutex()
    private var journal: Journal? = null

    private suspend fun <T> edit(change: (Journal) -> Pair<Journal, T>): T = lock.withLock {
        withContext(Dispatchers.IO) {
            val current = journal ?: (if (file.exists()) json.decodeFromString<Journal>(file.readText()) else Journal())
            val (next, result) = change(current)
            if (next !== current) {
                file.parentFile?.mkdirs()
                val tmp = File(file.path + ".tmp")
                tmp.writeText(json.encodeToString(Journal.serializer(), next))
                if (!tmp.renameTo(file)) throw java.io.IOException("cannot replace $file")
            }
            journal = next
            result
        }
    }

    override suspend fun all(): List<CommandRecord> = edit { it to it.records.sortedBy { r -> r.seq } }

    override suspend fun get(operationId: String): CommandRecord? =
        edit { j -> j to j.records.firstOrNull { it.operationId == operationId } }

    override suspend fun allocateAndInsert(build: (Long) -> CommandRecord): CommandRecord = edit { j ->
        val record = build(j.nextSeq)
        j.copy(nextSeq = j.nextSeq + 1, records = j.records + record) to record
    }

    override suspend fun update(record: CommandRecord) = edit { j ->
        j.copy(records = j.records.map { if (it.operationId == record.operationId) record else it }) to Unit
    }

    override suspend fun delete(operationId: String) = edit { j ->
        j.copy(records = j.records.filter { it.operationId != operationId }) to Unit
    }

    override suspend fun saveIds(operationId: String, ids: Map<String, Long>) = edit { j ->
        (if (ids.isEmpty()) j else j.copy(ids = j.ids + (operationId to ids))) to Unit
    }

    override suspend fun appliedIds(operationIds: List<String>): Map<String, Long> =
        edit { j -> j to operationIds.fold(emptyMap<String, Long>()) { acc, id -> acc + j.ids[id].orEmpty() } }
}
