package app.telemetry

import java.time.Instant
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** Wire helpers of the v2 ingest contract (see TelemetryV2Sender). */
object InsertOperationBlock {
    val idRegex = Regex("^[A-Za-z0-9_-]{8,64}$")
    val fingerprintRegex = Regex("^[0-9a-f]{16,64}$")
    /** "at com.app.Foo.bar(Foo.kt:12)": group 1 the function, group 2 the source. */
    val frameRegex = Regex("^\\s*at\\s+([^\\s(]+)\\(([^)]*)\\)")
    private val pathRegex = Regex("(?:/(?:data|storage|sdcard|mnt)(?:/[^/\\s:]+)*/)")

    fun utf8Length(text: String): Int = text.toByteArray(Charsets.UTF_8).size

    fun clip(max: Int, text: String): String = if (text.length <= max) text else text.take(max)

    fun formatTime(ms: Long): String = Instant.ofEpochMilli(ms).toString()

    fun parseTime(text: String?): Long? = try {
        if (text.isNullOrEmpty()) null else Instant.parse(text).toEpochMilli()
    } catch (_: Exception) {
        null
    }

    /**
     * Rollout of [gate] from the policy (`{"rollout": {gate: "off|shadow|enforce"}}`); without a
     * policy or an entry the gate stays in shadow.
     */
    fun resolveRollout(policy: JSONObject?, gate: String, now: Long): RolloutMode {
        val value = policy?.optJSONObject("rollout")?.opt(gate) as? String
        return when (value?.lowercase(Locale.ROOT)) {
            "off" -> RolloutMode.OFF
            "enforce" -> RolloutMode.ENFORCE
            else -> RolloutMode.SHADOW
        }
    }

    fun buildBatch(
        batchId: String,
        now: Long,
        info: DeviceInfo,
        host: String,
        cloud: String,
        events: List<JSONObject>,
        sessions: List<JSONObject>,
        counters: Map<String, Int>,
    ): JSONObject {
        val batch = JSONObject()
            .put("v", 2)
            .put("batchId", batchId)
            .put("sentAt", formatTime(now))
            .put(
                "app",
                JSONObject().put("name", info.app).put("env", info.env).put("version", info.appVersion)
                    .put("build", info.appBuild).put("flavor", info.flavor).put("sha", info.sha)
                    .put("os", info.os).put("osApi", info.osApi).put("device", info.device),
            )
            .put("ingest", JSONObject().put("host", host).put("cloud", cloud))
            .put("events", JSONArray(events))
        if (sessions.isNotEmpty()) batch.put("sessions", JSONArray(sessions))
        if (counters.isNotEmpty()) batch.put("counters", JSONObject(counters))
        return batch
    }

    fun retryAll(ids: List<String>, now: Long, delayMs: Long): SendPlan = SendPlan(emptyList(), ids, now + delayMs, emptyMap())

    /** 30 s doubled per attempt up to 30 min, spread by half of it with [jitter] in 0..1. */
    fun backoffMs(attempt: Int, jitter: Double): Long {
        val base = minOf(30_000L shl attempt.coerceIn(0, 6), 1_800_000L)
        return (base / 2 + base / 2 * jitter).toLong()
    }

    fun stringField(json: JSONObject, key: String): String? = (json.opt(key) as? String)?.takeIf { it.isNotEmpty() }

    fun numberField(json: JSONObject, key: String): Number? = json.opt(key) as? Number

    /** Device paths lose their directories: "/data/user/0/app/files/x.kt" → "x.kt". */
    fun sanitizePath(path: String): String = pathRegex.replace(path, "")
}
