package app.telemetry

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.core.StackTraces

/**
 * Developer broadcast control surface for on-device telemetry checks.
 *
 * `cmd` ∈ {report, native, anr, crash, exits, flush, reset, on, off, endpoint, brand, policy, attest, bugreport}.
 * An optional `--es run N` extra starts attestation run N before the command is handled, and every
 * broadcast ends with a status line in logcat.
 *
 *  - report    : one manual handled-error report (tag from `--es tag`, default `ET-A`)
 *  - native    : SIGSEGV self-test
 *  - anr       : blocks the main thread
 *  - crash     : throws on the main thread
 *  - exits     : one exit-reporter pass on the telemetry executor
 *  - flush     : immediate flush (only once initialized)
 *  - reset     : clears the local backoff/rate-limit state
 *  - on|off    : runtime send gate
 *  - endpoint  : `--es url <u>` → debug endpoint override (only when debug overrides are allowed)
 *  - brand     : `--es domain <d>` → debug brand (only when debug overrides are allowed)
 *  - policy    : refreshes the remote policy on the telemetry executor
 *  - attest    : without `run`, clears the attestation run
 *  - bugreport : `--es text STR` → bug report with that text; without text → dialog only
 */
class DebugCommandReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val tag = intent.getStringExtra("tag") ?: "ET-A"
        val cmd = intent.getStringExtra("cmd")
        val run = intent.getStringExtra("run")
        if (run != null) {
            Telemetry.v2.setTestRun(System.currentTimeMillis(), run)
        }
        when (cmd) {
            "report" -> {
                val error = IllegalStateException("$tag test handled error")
                val extras = mapOf("probe" to tag)
                if (Telemetry.isEnabled) {
                    try {
                        if (ErrorFilter.classify(error) != FilterAction.DROP) {
                            // Report the innermost cause, at most five levels down.
                            var root: Throwable = error
                            var depth = 0
                            while (depth < 5) {
                                val cause = root.cause
                                if (cause == null || cause === root) break
                                depth++
                                root = cause
                            }
                            val type = root.javaClass.name
                            val message = root.message ?: error.message ?: ""
                            val summary = if (message.isEmpty()) root.javaClass.simpleName else message
                            val stack = StackTraces.format(error)
                            Telemetry.sendException(
                                ErrorReport(
                                    "exception",
                                    "error",
                                    true,
                                    "manual",
                                    type,
                                    summary,
                                    stack,
                                    "telemetry.test",
                                    extras,
                                ),
                                false,
                            )
                        }
                    } catch (e: Exception) {
                        Log.w("AcmeTelemetry", "report failed: " + e.javaClass.simpleName)
                    }
                }
            }

            "native" -> {
                android.os.Process.sendSignal(android.os.Process.myPid(), android.system.OsConstants.SIGSEGV)
            }

            "anr" -> {
                // Blocks the main thread long enough for the system to file an ANR.
                Handler(Looper.getMainLooper()).post { Thread.sleep(30_000) }
            }

            "crash" -> {
                // Uncaught exception on the main thread.
                Handler(Looper.getMainLooper()).post {
                    throw IllegalStateException("$tag uncaught probe")
                }
            }

            "exits" -> {
                Telemetry.executor.execute { LiveExitReporter.get().reportLatest() }
            }

            "flush" -> {
                if (Telemetry.initialized) {
                    Telemetry.scheduleFlush(0)
                }
            }

            "reset" -> {
                Telemetry.prefs.edit()
                    .remove("remoteOffUntil")
                    .remove("pauseUntil")
                    .remove("limiter")
                    .remove("bugRate")
                    .apply()
            }

            "on" -> {
                Telemetry.setEnabled(true)
            }

            "off" -> {
                Telemetry.setEnabled(false)
            }

            "endpoint" -> {
                // Only when debug overrides are allowed.
                if (Telemetry.debugBuild) {
                    Telemetry.prefs.edit().putString("debugEndpoint", intent.getStringExtra("url")).apply()
                }
            }

            "brand" -> {
                // Only when debug overrides are allowed.
                if (Telemetry.debugBuild) {
                    Telemetry.prefs.edit().putString("debugBrand", intent.getStringExtra("domain")).apply()
                }
            }

            "policy" -> {
                // The fetch runs in the background.
                Telemetry.executor.execute {
                    Telemetry.v2.fetchPolicy(Telemetry.resolveEndpoint(Telemetry.resolveBrand()))
                }
            }

            "attest" -> {
                // With a run extra the run was already set above; without one the run is cleared.
                if (intent.getStringExtra("run") == null) {
                    Telemetry.v2.setTestRun(System.currentTimeMillis(), null)
                }
            }

            "bugreport" -> {
                if (Telemetry.shouldReport()) {
                    val text = intent.getStringExtra("text")
                    val act = BugReporter.activity?.get()
                    if (BugReporter.active && act != null) {
                        if (!text.isNullOrBlank()) {
                            // If another dialog is open, nothing is shown.
                            if (BugReporter.canShowDialog() && !BugReporter.isDialogShown) {
                                BugReporter.report(act, text)
                            }
                        } else {
                            // No text: dialog only.
                            BugReporter.showDialog(act, null)
                        }
                    } else Log.i(
                        "AcmeTelemetry", "bugreport: no resumed activity"
                    )
                } else Log.i(
                    "AcmeTelemetry", "bugreport: reporter is off"
                )
            }
        }
        // Status line after every command.
        val app = Telemetry.info.app
        val brand = Telemetry.resolveBrand()
        val endpoint = Telemetry.resolveEndpoint(brand)
        val queue = Telemetry.queue.listReports().size
        val active = Telemetry.isEnabled
        val info = Telemetry.info
        val runStatus = Telemetry.v2.describeState(System.currentTimeMillis())
        Log.i(
            "AcmeTelemetry",
            "status app=$app brand=$brand endpoint=$endpoint queue=$queue active=$active " +
                "sha=${info.sha} flavor=${info.flavor} $runStatus"
        )
    }
}
