/*
 * Feeds activity lifecycle events into SelfUpdater's shared state: a count of started activities,
 * the resumed activity held weakly, and cancellation of the idle and retry runnables whenever an
 * activity starts. When the count falls back to zero the updater is reset. A deferred install
 * resumes on the next resume if the state is Ready and install permission is granted.
 */
package app.update

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Process-wide activity tracker used by [SelfUpdater] to keep the current
 * Activity and to know when the app is foreground / background.
 */
object LifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        SelfUpdater.startedCount++
        val handler = SelfUpdater.handler
        // Any start cancels queued idle and retry runnables, so they do not fire while an activity
        // is started.
        handler.removeCallbacks(SelfUpdater.idleTask)
        handler.removeCallbacks(SelfUpdater.retryTask)
    }
    override fun onActivityResumed(activity: Activity) {
        SelfUpdater.currentActivity = WeakReference(activity)
        ActivityHooks.show(SelfUpdater.state)
        SelfUpdater.onForeground()
        if (SelfUpdater.pendingInstall && SelfUpdater.state is Ready &&
            SelfUpdater.context.packageManager.canRequestPackageInstalls()
        ) {
            SelfUpdater.pendingInstall = false
            SelfUpdater.startInstall(activity)
        }
    }
    override fun onActivityPaused(activity: Activity) {
        if (SelfUpdater.currentActivity?.get() === activity) {
            SelfUpdater.currentActivity = null
        }
        ActivityHooks.forget(activity)
    }
    override fun onActivityStopped(activity: Activity) {
        // Clamped at zero so an unmatched stop cannot drive the count negative.
        var count = SelfUpdater.startedCount - 1
        if (count < 0) {
            count = 0
        }
        SelfUpdater.startedCount = count
        if (count == 0) {
            SelfUpdater.reset()
        }
    }
    override fun onActivityCreated(activity: Activity, state: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        ActivityHooks.forget(activity)
    }
}
