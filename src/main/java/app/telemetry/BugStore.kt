package app.telemetry

import java.io.File
import org.json.JSONObject

/** Bug reports kept on disk from the moment they are filed until they are in the telemetry queue. */
class BugStore(val dir: File) {
    fun save(json: String): File {
        dir.mkdirs()
        val file = File(dir, "${System.currentTimeMillis()}-${Telemetry.randomString(6)}.json")
        file.writeText(json)
        return file
    }

    fun pending(): List<File> = dir.listFiles { f -> f.name.endsWith(".json") }?.sortedBy { it.name } ?: emptyList()

    /**
     * Queues the oldest kept report (one a process left behind before it was queued): OFFLINE without a
     * network, WAIT while reports are off, else DONE once it is in the queue or when none is kept.
     */
    fun nextJob(now: Long): JobState {
        val file = pending().firstOrNull() ?: return JobState.DONE
        if (Telemetry.isNetworkAvailable == false) return JobState.OFFLINE
        if (!Telemetry.shouldReport()) return JobState.WAIT
        val report = try { JSONObject(file.readText()) } catch (_: Exception) { null }
        if (report != null) {
            val screen = report.optString("screen")
            Telemetry.sendException(ErrorReport("bug", "info", true, "bugreport", "BugReport", report.optString("text").trim(), null, screen), false)
        }
        file.delete()
        return JobState.DONE
    }
}
