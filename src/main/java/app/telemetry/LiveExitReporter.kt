package app.telemetry

import android.util.Log

/** Developer check ("exits"): reports the newest recorded exit of this process as a handled os-exit error. */
class LiveExitReporter private constructor() {
    fun reportLatest() {
        val exit = Telemetry.v2.readProcessExitReasons().maxByOrNull { it.timestamp }
        if (exit == null) {
            Log.i("AcmeTelemetry", "exits: none recorded")
            return
        }
        val reason = Envelope.reasonName(exit.reason)
        Log.i("AcmeTelemetry", "exits: latest $reason status=${exit.status} at ${exit.timestamp}")
        val message = if (exit.description != null) "$reason: ${exit.description}" else reason
        Telemetry.sendException(
            ErrorReport("exception", "error", true, "os-exit", "OsExit", message, exit.mainStack, "os.exit"),
            false,
        )
    }

    companion object {
        private val instance = LiveExitReporter()

        fun get(): LiveExitReporter = instance
    }
}
