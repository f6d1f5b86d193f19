package app.telemetry

import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import work.model.EventBatch

/**
 * On-disk telemetry queue: one file per event, named `<ts>-<severity letter>-<random>@<brand>.ev`.
 * [flush] sends the events per brand, through the v2 sender when its transport is on, else as a v1 POST.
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

    /** Sends up to 10 batches per brand; failures are retried after Telemetry.retryDelays. */
    fun flush() {
        if (!Telemetry.isEnabled) return
        val now = System.currentTimeMillis()
        val pauseUntil = Telemetry.prefs.getLong("pauseUntil", 0L)
        if (now < pauseUntil) {
            Telemetry.scheduleFlush(pauseUntil - now)
            return
        }
        synchronized(this) {
            // Files left in sending by a process that died return to the queue.
            dir.listFiles { f -> f.name.contains(SENDING) }?.forEach { it.renameTo(File(dir, it.name.substringBefore(SENDING))) }
        }
        val v2 = Telemetry.v2
        v2.flush(now, Telemetry.resolveEndpoint(Telemetry.resolveBrand())) { report, info, session, ts ->
            Telemetry.enqueueEvent(report, info, session, ts)
        }
        for (brand in listReports().map { brandOf(it) }.distinct()) {
            val endpoint = Telemetry.resolveEndpoint(brand)
            repeat(10) {
                val batch = take(brand, now) ?: return@repeat
                val outcome = v2.send(batch, endpoint, now)
                val rest = if (outcome is TimedRef) outcome.ref else batch
                if (outcome is TimedRef && outcome.timestampMs != null) {
                    if (rest != null) requeue(rest)
                    Telemetry.scheduleFlush((outcome.timestampMs - now).coerceAtLeast(0L))
                    return
                }
                if (rest != null && !sendV1(rest, endpoint, now)) return
            }
        }
    }

    /** v1 POST of the events to the endpoint; false stops this flush. */
    private fun sendV1(batch: EventBatch, endpoint: String, now: Long): Boolean {
        val events = JSONArray()
        for (body in batch.bodies) events.put(try { JSONObject(body) } catch (_: Exception) { JSONObject() })
        val result = V1Send.request("POST", endpoint, JSONObject().put("events", events).toString())
        val attempt = Telemetry.prefs.getInt("v1attempt", 0)
        when {
            result.status in 200..299 || result.status == 400 || result.status == 413 -> {
                batch.files.forEach { it.delete() }
                synchronized(Telemetry) { if (result.status in 200..299) Telemetry.sentCount += batch.files.size }
                Telemetry.prefs.edit().putInt("v1attempt", 0).apply()
                return true
            }
            result.status == 410 -> {
                // The endpoint is gone: reports stay off for the given delay, at most a day.
                val silence = minOf(result.retryAfterSec?.times(1000) ?: 86_400_000L, 86_400_000L)
                batch.files.forEach { it.delete() }
                Telemetry.prefs.edit().putLong("remoteOffUntil", now + silence).apply()
            }
            result.status == 429 || result.status == 503 -> {
                requeue(batch)
                val pause = minOf(result.retryAfterSec?.times(1000) ?: Telemetry.retryDelays[0], 3_600_000L)
                Telemetry.prefs.edit().putLong("pauseUntil", now + pause).apply()
                Telemetry.scheduleFlush(pause)
            }
            else -> {
                requeue(batch)
                synchronized(Telemetry) { Telemetry.failedCount++ }
                Telemetry.prefs.edit().putInt("v1attempt", attempt + 1).apply()
                Telemetry.scheduleFlush(Telemetry.retryDelays[attempt.coerceAtMost(Telemetry.retryDelays.size - 1)])
            }
        }
        return false
    }

    /** Up to 20 oldest events of [brand], moved to sending. */
    private fun take(brand: String, now: Long): EventBatch? = synchronized(this) {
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
