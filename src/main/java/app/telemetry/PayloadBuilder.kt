package app.telemetry

import java.security.MessageDigest
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** Builds the v1 event JSON that the queue stores and the senders post. */
object PayloadBuilder {
    private const val PAYLOAD_LIMIT = 49152
    private val idPattern = Regex("[^A-Za-z0-9_.:-]")
    private val shaPattern = Regex("^[0-9a-f]{7,40}$")
    private val framePattern = Regex("^\\s*at\\s+([^\\s(]+)")

    fun sanitizeId(value: String?): String? =
        value?.trim()?.let { idPattern.replace(it, "") }?.take(64)?.takeIf { it.isNotEmpty() }

    fun normalizeSha(value: String?): String? = value?.trim()?.lowercase(Locale.ROOT)?.takeIf { shaPattern.matches(it) }

    /** Level lower-cased, message scrubbed and cut, stack cut to 16 KiB. */
    fun normalize(report: ErrorReport): ErrorReport = report.copy(
        level = report.level.lowercase(Locale.ROOT).ifEmpty { "error" },
        rootType = report.rootType.take(200),
        rootMsg = PiiPatterns.truncate(1024, PiiPatterns.scrub(report.rootMsg)),
        stack = report.stack?.let { PiiPatterns.scrub(it) }?.take(16_384),
    )

    /** SHA-256 over platform, kind, mechanism, error type and the first five stack frames (32 hex chars). */
    fun fingerprint(platform: String, report: ErrorReport): String {
        val frames = report.stack.orEmpty().lineSequence().mapNotNull { framePattern.find(it)?.groupValues?.get(1) }.take(5)
        val key = (listOf(platform, report.kind, report.mechanism, report.rootType) + frames).joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        return digest.take(16).joinToString("") { "%02x".format(it) }
    }

    fun build(
        info: DeviceInfo,
        report: ErrorReport,
        fingerprint: String,
        brand: String,
        eventId: String,
        timestamp: Long,
        session: String,
        sequence: Int,
        supportCode: String?,
        locale: String,
        timeZone: String,
        online: Boolean?,
        crumbs: List<Crumb>,
    ): JSONObject {
        val tags = JSONObject()
        report.threadName?.let { tags.put("where", it) }
        val extra = JSONObject()
        for ((key, value) in report.extras) {
            if (key == "code" || key == "testRun") tags.put(key, value.toString()) else extra.put(key, value ?: JSONObject.NULL)
        }
        val breadcrumbs = JSONArray()
        for (crumb in crumbs) {
            val c = JSONObject().put("t", crumb.t).put("type", crumb.type).put("msg", crumb.msg)
            crumb.data?.let { c.put("data", JSONObject(it)) }
            breadcrumbs.put(c)
        }
        val event = JSONObject()
            .put("v", 1)
            .put("id", eventId)
            .put("ts", timestamp)
            .put("kind", report.kind)
            .put("level", report.level)
            .put("handled", report.handled)
            .put("mechanism", report.mechanism)
            .put("fp", fingerprint)
            .put("brand", brand)
            .put(
                "app",
                JSONObject().put("name", info.app).put("env", info.env).put("sha", info.sha).put("version", info.appVersion)
                    .put("build", info.appBuild).put("flavor", info.flavor),
            )
            .put("device", JSONObject().put("os", info.os).put("api", info.osApi).put("model", info.device).put("ua", info.ua))
            .put("error", JSONObject().put("name", report.rootType).put("message", report.rootMsg).put("stack", report.stack))
            .put("session", JSONObject().put("id", session).put("seq", sequence))
            .put("locale", locale)
            .put("tz", timeZone)
            .put("tags", tags)
            .put("breadcrumbs", breadcrumbs)
        if (extra.length() > 0) event.put("extra", extra)
        if (online != null) event.put("online", online)
        if (supportCode != null) event.put("user", JSONObject().put("sc", supportCode))
        return event
    }

    /** The event within 48 KiB: breadcrumbs go first, then the stack is cut; null when it still does not fit. */
    fun fitToLimit(event: JSONObject): JSONObject? {
        fun size() = event.toString().toByteArray(Charsets.UTF_8).size
        if (size() <= PAYLOAD_LIMIT) return event
        event.remove("breadcrumbs")
        if (size() <= PAYLOAD_LIMIT) return event
        event.optJSONObject("error")?.let { it.put("stack", it.optString("stack").take(4096)) }
        return event.takeIf { size() <= PAYLOAD_LIMIT }
    }

    /** The v1 batch body: the queued [events], the send time and what was dropped (duplicate, limited, sampled out) and counted. */
    fun build(events: List<String>, sentAt: Long, duplicate: Int, limited: Int, sampledOut: Int, counters: Map<String, Int>): String {
        val array = JSONArray()
        for (body in events) array.put(try { JSONObject(body) } catch (_: Exception) { JSONObject() })
        val payload = JSONObject().put("events", array).put("sentAt", InsertOperationBlock.formatTime(sentAt))
            .put("dropped", JSONObject().put("duplicate", duplicate).put("limited", limited).put("sampledOut", sampledOut))
        if (counters.isNotEmpty()) payload.put("counters", JSONObject(counters))
        return payload.toString()
    }
}
