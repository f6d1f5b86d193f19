package app.update

import android.app.Activity
import android.app.AlertDialog
import com.lanmevia.waiter.R
import java.util.WeakHashMap

/** The "update ready" prompt on the resumed activity; one dialog per activity. */
object ActivityHooks {
    private val dialogs = WeakHashMap<Activity, AlertDialog>()

    /** Offers to install a ready APK unless the user put this version off. */
    fun show(state: UpdateState) {
        val activity = SelfUpdater.currentActivity?.get() ?: return
        if (state !is Ready || dialogs[activity]?.isShowing == true) return
        if (SelfUpdater.prefs.getLong("snoozedVersionCode", 0L) == state.apk.versionCode) return
        dialogs[activity] = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.settings_update_available, state.apk.versionName))
            .setPositiveButton(R.string.update_install) { _, _ -> SelfUpdater.startInstall(activity) }
            .setNegativeButton(R.string.update_later) { _, _ ->
                SelfUpdater.prefs.edit()
                    .putLong("snoozedVersionCode", state.apk.versionCode)
                    .putLong("snoozedAt", System.currentTimeMillis())
                    .apply()
            }
            .show()
    }

    fun forget(activity: Activity) {
        dialogs.remove(activity)?.dismiss()
    }
}
