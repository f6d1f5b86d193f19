package app.telemetry

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.update.UpdateTask
import java.lang.ref.WeakReference

/**
 * Activity callbacks of the telemetry install: [SESSIONS] leaves a breadcrumb per screen and flushes the
 * queue when the app goes to the background; [BUG_REPORTS] keeps the resumed activity for the bug reporter.
 */
class TelemetryLifecycle private constructor(private val bugReports: Boolean) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (!bugReports) started++
    }

    override fun onActivityResumed(activity: Activity) {
        if (bugReports) {
            BugReporter.activity = WeakReference(activity)
            // Re-attaches the tracked activity (UpdateTask's kind 6).
            UpdateTask(6).run()
        } else {
            Telemetry.logDebug("screen", activity.javaClass.simpleName)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (bugReports && BugReporter.activity?.get() === activity) BugReporter.active = false
    }

    override fun onActivityStopped(activity: Activity) {
        if (!bugReports && --started <= 0) {
            started = 0
            Telemetry.scheduleFlush(1_000L)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The tracked activity is dropped once it is gone (UpdateTask's kind 5).
        if (bugReports) UpdateTask(5).run()
    }

    companion object {
        @JvmField
        val SESSIONS = TelemetryLifecycle(false)

        @JvmField
        val BUG_REPORTS = TelemetryLifecycle(true)
    }
}
