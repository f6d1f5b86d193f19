package app.telemetry

import android.os.Looper
import android.os.Process
import app.core.StackTraces
import kotlin.system.exitProcess

/**
 * Uncaught-exception handler: reports the crash then delegates to the chained
 * previous handler.
 */
internal class CrashHandler(
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    /** Walk the cause chain to find the innermost (root-cause) exception.
     *  Limited to [maxDepth] hops to guard against long or cyclic
     *  cause chains. */
    private fun rootCause(t: Throwable, maxDepth: Int = 5): Throwable {
        var cur = t
        var depth = 0
        while (true) {
            val cause = cur.cause ?: break
            // At most five hops: for a chain e0 → e1 → … → e7 the result is e5. A self-referencing
            // cause also stops the walk.
            if (cause === cur || depth >= maxDepth) break
            cur = cause
            depth++
        }
        return cur
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Reporting failures are swallowed so the crash always reaches the chaining below.
        try {
            if (Telemetry.isEnabled) {
                val rc = rootCause(throwable)
                val rootType = rc.javaClass.name
                // An empty message falls back to the outer throwable's, then to the root class's
                // simple name.
                val rootMsg = rc.message ?: throwable.message ?: ""
                val rootValue = if (rootMsg.isNotEmpty()) rootMsg else rc.javaClass.simpleName
                // The stack comes from the outer throwable, not the root cause.
                val stack = StackTraces.format(throwable)
                val threadName = if (thread === Looper.getMainLooper().thread) "main"
                    else "thread:${Telemetry.threadLabel(thread)}"
                Telemetry.sendException(
                    ErrorReport(
                        kind = "exception", level = "fatal", handled = false,
                        mechanism = "uncaught", rootType = rootType, rootMsg = rootValue,
                        stack = stack, threadName = threadName
                    ), true)
            }
        } catch (crashFailure: Throwable) { }
        // Chain to previous handler so the process still terminates normally.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }
}
