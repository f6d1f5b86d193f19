package work.model

import java.io.File

/** Queued telemetry events for one host: bodies, their files (renamed ".sending.") and event ids. */
data class EventBatch(val host: String, val bodies: List<String>, val files: List<File>, val ids: List<String?>)
