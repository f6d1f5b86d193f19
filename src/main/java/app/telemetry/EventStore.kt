package app.telemetry

import app.update.UpdateTask
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import work.model.EventBatch

/**
 * On-disk telemetry queue: one file per event, named `<ts>-<severity letter>-<random>@<brand>.ev`.
 * [flush] sends them (the flush loop that Telemetry.scheduleFlush runs, UpdateTask's kind 7).
 */
class EventStore(val dir: File) {
    class CleanupStats(val wouldKeep: Map<String, Int>, val wouldDrop: Int, val evicted: Int, val expired: Int)

    /** When set, [cleanupStats] also deletes the files past the windows. */
    @Volatile
    var forceCleanupWindows = false

    /** Applies the queue windows: 72 hours of age and 200 files, evicting the lowest severity first. */
    val cleanupStats: CleanupStats
        get() = synchronized(this) {
            val now = System.currentTimeMillis()
            val (expired, live) = listReports().partition { now - timestampOf(it) > MAX_AGE_MS }
            val evicted = live.sortedWith(compareBy<File>({ evictOrderOf(it) }, { timestampOf(it) }))
                .take((live.size - MAX_FILES).coerceAtLeast(0))
            val kept = live - evicted.toSet()
            if (forceCleanupWindows) (expired + evicted).forEach { it.delete() }
            CleanupStats(
                kept.groupingBy { severityOf(it).wire }.eachCount(),
                expired.size + evicted.size,
                evicted.size,
                expired.size,
            )
        }

    fun enqueue(brand: String, body: String, timestamp: Long, severity: Severity) {
        write(brand, body, timestamp, severity)
    }

    /** Queues a series representative for the current brand. */
    fun writeExceptionFile(sessionId: String, json: String, cell: CellStat, severity: Severity) {
        write(Telemetry.resolveBrand(), json, System.currentTimeMillis(), severity)
    }

    fun listReports(): List<File> =
        dir.listFiles { f -> f.isFile && f.name.endsWith(SUFFIX) }?.sortedBy { it.name } ?: emptyList()

    /** Wipes what telemetry keeps on the device: UpdateTask's kind 8. */
    fun clear() {
        UpdateTask(8).run()
    }

    /** Returns batch files to the queue. */
    fun restoreBatch(batch: EventBatch) = requeue(batch)

    fun deleteFiles(batch: EventBatch) {
        batch.files.forEach { it.delete() }
    }

    /** Returns batch files to the queue. */
    fun requeue(batch: EventBatch) {
        for (file in batch.files) file.renameTo(File(dir, file.name.substringBefore(SENDING)))
    }

    /** Sends the queue: the flush is UpdateTask's kind 7. */
    fun flush() {
        UpdateTask(7).run()
    }

    /**
     * Up to 20 oldest events of the oldest event's brand, moved to sending; files left in sending by a
     * process that died return to the queue first.
     */
    fun nextBatch(now: Long): EventBatch? = synchronized(this) {
        dir.listFiles { f -> f.name.contains(SENDING) }?.forEach { it.renameTo(File(dir, it.name.substringBefore(SENDING))) }
        val brand = listReports().firstOrNull()?.let { brandOf(it) } ?: return null
        val files = listReports().filter { brandOf(it) == brand }.take(BATCH_SIZE)
        if (files.isEmpty()) return null
        val moved = ArrayList<File>()
        val bodies = ArrayList<String>()
        val ids = ArrayList<String?>()
        for (file in files) {
            val target = File(dir, file.name + SENDING + now)
            if (!file.renameTo(target)) continue
            val body = try { target.readText() } catch (_: Exception) { target.delete(); continue }
            moved += target
            bodies += body
            ids += try { JSONObject(body).optString("id").ifEmpty { null } } catch (_: Exception) { null }
        }
        if (moved.isEmpty()) null else EventBatch(brand, bodies, moved, ids)
    }

    private fun write(brand: String, body: String, timestamp: Long, severity: Severity) {
        synchronized(this) {
            dir.mkdirs()
            val name = "$timestamp-${severity.letter}-${Telemetry.randomString(8)}@$brand$SUFFIX"
            val tmp = File(dir, "$name.tmp")
            tmp.writeText(body)
            tmp.renameTo(File(dir, name))
        }
    }

    private fun brandOf(file: File) = file.name.substringBefore(SENDING).substringAfter('@').removeSuffix(SUFFIX)

    private fun timestampOf(file: File) = file.name.substringBefore('-').toLongOrNull() ?: 0L

    private fun severityOf(file: File): Severity =
        Severity.values().firstOrNull { it.letter == file.name.substringAfter('-').firstOrNull() } ?: Severity.ERROR

    private fun evictOrderOf(file: File) = severityOf(file).evictOrder

    private companion object {
        const val SUFFIX = ".ev"
        const val SENDING = ".sending."
        const val BATCH_SIZE = 20
        const val MAX_FILES = 200
        const val MAX_AGE_MS = 259_200_000L
    }
}
