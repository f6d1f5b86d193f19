package app.telemetry

import android.app.ApplicationExitInfo
import org.json.JSONArray

/** Process exit kinds: [tag] names the counter, [outcome] the session outcome, [report] sends an error. */
enum class ExitKind(val tag: String, val outcome: String, val report: Boolean) {
    ANR("anr", "anr", true),
    NATIVE_CRASH("native", "native-crash", true),
    JAVA_CRASH("crash", "crash", false),
    RESOURCE("resource", "killed-resource", true),
    LOW_MEMORY("lmk", "killed-memory", false),
    CLEAN("clean", "clean", false),
    KILLED("killed", "killed", false),
    UNSUPPORTED("unsupported", "unsupported", false),
}

/** Process exits and the recorded runs they belong to. */
object Envelope {
    fun classifyExit(reason: Int): ExitKind = when (reason) {
        ApplicationExitInfo.REASON_ANR -> ExitKind.ANR
        ApplicationExitInfo.REASON_CRASH_NATIVE -> ExitKind.NATIVE_CRASH
        ApplicationExitInfo.REASON_CRASH -> ExitKind.JAVA_CRASH
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE, ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> ExitKind.RESOURCE
        ApplicationExitInfo.REASON_LOW_MEMORY -> ExitKind.LOW_MEMORY
        ApplicationExitInfo.REASON_EXIT_SELF, ApplicationExitInfo.REASON_USER_REQUESTED,
        ApplicationExitInfo.REASON_USER_STOPPED, ApplicationExitInfo.REASON_PACKAGE_UPDATED -> ExitKind.CLEAN
        else -> ExitKind.KILLED
    }

    fun reasonName(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
        ApplicationExitInfo.REASON_CRASH -> "CRASH"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_ANR -> "ANR"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
        ApplicationExitInfo.REASON_OTHER -> "OTHER"
        else -> "UNKNOWN($reason)"
    }

    /** Runs stored as `[{"t","b","s","e"}]`; malformed entries are skipped. */
    fun decodeRuns(text: String?): List<Run> {
        if (text.isNullOrEmpty()) return emptyList()
        return try {
            val array = JSONArray(text)
            (0 until array.length()).mapNotNull { i ->
                val o = array.optJSONObject(i) ?: return@mapNotNull null
                Run(o.optLong("t"), o.optLong("b"), o.optString("s").ifEmpty { null }, o.optString("e"))
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** The newest run started at or before [timestamp]. */
    fun run(timestamp: Long, runs: List<Run>): Run? = runs.filter { it.startedAt <= timestamp }.maxByOrNull { it.startedAt }

    /** The main thread's block of an ANR trace, at most 16 KiB. */
    fun summarizeTrace(trace: String?): String? {
        if (trace.isNullOrEmpty()) return null
        val start = trace.indexOf("\"main\"")
        if (start < 0) return trace.take(16_384)
        val end = trace.indexOf("\n\n", start).let { if (it < 0) trace.length else it }
        return trace.substring(start, end).take(16_384)
    }
}
