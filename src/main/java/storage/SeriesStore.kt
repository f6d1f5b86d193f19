package storage

import app.telemetry.Cell
import java.io.File
import java.security.SecureRandom
import org.json.JSONArray
import org.json.JSONObject

/** Exception series kept in a JSON file (see app.telemetry.TelemetryV2Sender). Callers synchronize on it. */
class SeriesStore {
    lateinit var file: File
    lateinit var random: SecureRandom
    lateinit var cells: LinkedHashMap<String, Cell>
    private var loaded = false

    fun load() {
        if (loaded) return
        loaded = true
        val text = try { file.takeIf { it.exists() }?.readText() } catch (_: Exception) { null } ?: return
        try {
            val array = JSONArray(text)
            for (i in 0 until array.length()) {
                val o = array.optJSONObject(i) ?: continue
                val cell = Cell(
                    o.getString("fp"), o.getString("id"), o.optInt("seq"), o.optLong("cum"), o.optLong("rep"),
                    o.optLong("ws"), o.optLong("seen"), o.optString("session"), o.optString("ex").takeIf { o.has("ex") },
                )
                cells[cell.fingerprint] = cell
            }
        } catch (_: Exception) {
        }
    }

    fun save() {
        val array = JSONArray()
        for (c in cells.values) {
            array.put(
                JSONObject().put("fp", c.fingerprint).put("id", c.seriesId).put("seq", c.sequence).put("cum", c.cumulative)
                    .put("rep", c.reportedCumulative).put("ws", c.windowStart).put("seen", c.lastSeenAt)
                    .put("session", c.sessionId).put("ex", c.exemplar),
            )
        }
        try {
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.writeText(array.toString())
            tmp.renameTo(file)
        } catch (_: Exception) {
        }
    }

    /** Drops series idle for 72 hours and keeps the 100 most recent. */
    fun prune(now: Long) {
        cells.values.removeAll { now - it.lastSeenAt > 259_200_000L }
        while (cells.size > 100) cells.remove(cells.keys.first())
    }

    fun newSeriesId(): String {
        val sb = StringBuilder("ser_")
        repeat(16) { sb.append("0123456789abcdefghijklmnopqrstuvwxyz"[random.nextInt(36)]) }
        return sb.toString()
    }
}
