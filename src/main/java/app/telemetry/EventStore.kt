package app.telemetry

import android.util.Log
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import work.model.EventBatch

/**
 * On-disk telemetry queue: one file per event, named `<ts>-<severity letter>-<random>@<brand>.ev`.
 * [flush] sends them (the flush loop that Telemetry.scheduleFlush runs).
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

    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }

    /** Returns batch files to the queue. */
    fun requeue(batch: EventBatch) {
        for (file in batch.files) file.renameTo(File(dir, file.name.substringBefore(SENDING)))
    }

    /**
     * Sends up to 10 batches: through the v2 sender when its transport is on, else as a v1 POST.
     * 410 silences reports for 24 h, 429 pauses for Retry-After, 408/5xx/no answer retry after
     * Telemetry.retryDelays, other 4xx drop the batch; a queue not drained runs again in 3 s.
     */
    fun flush() {
        synchronized(Telemetry) { Telemetry.flushTask = null }
        try {
            val now = System.currentTimeMillis()
            if (!Telemetry.isEnabled) return
            val pauseUntil = Telemetry.prefs.getLong("pauseUntil", 0L)
            if (now < pauseUntil) {
                Telemetry.scheduleFlush(pauseUntil - now)
                return
            }
            if (Telemetry.isNetworkAvailable == false) return
            synchronized(this) {
                // Files left in sending by a process that died return to the queue.
                dir.listFiles { f -> f.name.contains(SENDING) }?.forEach { it.renameTo(File(dir, it.name.substringBefore(SENDING))) }
            }
            runCatching {
                Telemetry.v2.flush(now, Telemetry.resolveEndpoint(Telemetry.resolveBrand())) { report, info, session, ts ->
                    Telemetry.enqueueEvent(report, info, session, ts)
                }
            }
            for (attempt in 0 until 10) {
                var batch = take(System.currentTimeMillis()) ?: break
                val endpoint = Telemetry.resolveEndpoint(batch.host)
                val outcome = Telemetry.v2.send(batch, endpoint, System.currentTimeMillis())
                if (outcome is TimedRef) {
                    val until = outcome.timestampMs
                    if (until != null) {
                        outcome.ref?.let { requeue(it) }
                        Telemetry.prefs.edit().putLong("pauseUntil", until).apply()
                        Telemetry.scheduleFlush(until - System.currentTimeMillis())
                        return
                    }
                    // The entries the v2 sender left are posted as v1.
                    batch = outcome.ref ?: continue
                }
                if (!sendV1(batch, endpoint)) return
            }
            if (listReports().isNotEmpty()) Telemetry.scheduleFlush(3_000L)
        } catch (e: Exception) {
            Log.w("LanmeviaTelemetry", "flush failed: ${e.javaClass.simpleName}")
        }
    }

    /** v1 POST of the batch with the drop counters; false ends this flush. */
    private fun sendV1(batch: EventBatch, endpoint: String): Boolean {
        val events = JSONArray()
        for (body in batch.bodies) events.put(try { JSONObject(body) } catch (_: Exception) { JSONObject() })
        val drop = synchronized(Telemetry) { Telemetry.duplicateCount to Telemetry.limitedCount }
        val payload = JSONObject().put("events", events).put("sentAt", InsertOperationBlock.formatTime(System.currentTimeMillis()))
            .put("dropped", JSONObject().put("duplicate", drop.first).put("limited", drop.second))
        val response = V1Send.request("POST", endpoint, payload.toString())
        if (Telemetry.debugBuild) Log.i("LanmeviaTelemetry", "sent ${batch.bodies.size} \u2192 $endpoint: HTTP ${response.status}")
        when {
            response.status in 200..299 -> {
                batch.files.forEach { it.delete() }
                synchronized(Telemetry) {
                    Telemetry.duplicateCount -= drop.first
                    Telemetry.limitedCount -= drop.second
                    Telemetry.sentCount += batch.files.size
                }
                Telemetry.failedCount = 0
            }
            response.status == 410 -> {
                // The receiver is gone: the queue is dropped and reports stay off for 24 h.
                batch.files.forEach { it.delete() }
                clear()
                Telemetry.prefs.edit().putLong("remoteOffUntil", System.currentTimeMillis() + 86_400_000L).apply()
                Log.i("LanmeviaTelemetry", "receiver said 410: silent for 24h")
                return false
            }
            response.status == 429 -> {
                requeue(batch)
                // Retry-After in seconds, 10 minutes without it, kept within 10 s..24 h.
                val pause = (response.retryAfterSec?.let { it * 1000L } ?: 600_000L).coerceIn(10_000L, 86_400_000L)
                Telemetry.prefs.edit().putLong("pauseUntil", System.currentTimeMillis() + pause).apply()
                Telemetry.scheduleFlush(pause)
                return false
            }
            response.status !in 400..499 || response.status == 408 -> {
                requeue(batch)
                val failure = Telemetry.failedCount
                Telemetry.scheduleFlush(Telemetry.retryDelays[failure.coerceAtMost(3)])
                Telemetry.failedCount++
                return false
            }
            // Other 4xx: the batch is dropped.
            else -> batch.files.forEach { it.delete() }
        }
        return true
    }

    /** Up to 20 oldest events of the oldest event's brand, moved to sending. */
    private fun take(now: Long): EventBatch? = synchronized(this) {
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
