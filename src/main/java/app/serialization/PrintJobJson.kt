package app.serialization

import app.queue.PrintJob
import app.queue.PrintJobStatus
import app.queue.PrintSink
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.util.Base64

/** Reads one job as SyncQueue writes it; null when a field is missing or unreadable. */
fun parsePrintJob(o: JsonObject): PrintJob? = runCatching {
    fun field(key: String): JsonPrimitive? = o[key] as? JsonPrimitive
    PrintJob(
        id = field("id")?.contentOrNull ?: return null,
        title = field("title")?.contentOrNull ?: "",
        target = field("target")?.contentOrNull?.let { PrintSink.fromWire(it) } ?: return null,
        bytes = Base64.getDecoder().decode(field("bytes")?.contentOrNull ?: return null),
        createdAt = field("createdAt")?.longOrNull ?: return null,
        status = field("status")?.contentOrNull?.let { PrintJobStatus.fromWire(it) } ?: return null,
        attempts = field("attempts")?.intOrNull ?: 0,
        nextAttemptAt = field("nextAttemptAt")?.longOrNull ?: 0L,
        lastError = field("lastError")?.contentOrNull,
        updatedAt = field("updatedAt")?.longOrNull ?: 0L,
    )
}.getOrNull()
