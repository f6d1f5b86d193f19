package app.update

import android.os.Build
import android.util.Log

/**
 * Runnable that performs one of several background jobs, selected by [task].
 */
class UpdateTask(@JvmField val task: Int) : Runnable {
    /**
     * Each task value selects one job. Values outside 0..10 match no branch and do nothing.
     */
    override fun run() {
        when (task) {
            0 -> SelfUpdater.reset()
            1 -> {
                val installer = SelfUpdater.context.packageManager.packageInstaller
                runCatching {
                    // Only this package's inactive sessions are abandoned. Each abandon is wrapped
                    // on its own so one failure does not skip the rest, and the outer wrap keeps a
                    // listing failure from skipping the staged-APK check.
                    installer.mySessions.forEach { s ->
                        if (s.appPackageName == SelfUpdater.context.packageName && !s.isActive) {
                            runCatching { installer.abandonSession(s.sessionId) }
                        }
                    }
                }
                val ready = SelfUpdater.prefs.getString("ready", null)
                val info = ready?.let { SelfUpdater.parseApk(it) }
                val file = info?.let { SelfUpdater.apkFile(it) }
                // A staged APK is offered only if it parses, its file resolves, and its
                // versionCode is strictly above the installed one. Otherwise the pref and every
                // staged file are removed, so an equal or older build is never kept.
                if (info != null && file != null && info.versionCode > SelfUpdater.installedVersion) {
                    SelfUpdater.setState(Ready(info, file))
                } else {
                    SelfUpdater.prefs.edit().remove("ready").apply()
                    SelfUpdater.stagingDir().listFiles()?.forEach { f -> f.delete() }
                }
            }
            2 -> if (SelfUpdater.startedCount == 0) SelfUpdater.reset()
            3 -> {
                // A background install needs no started activity and a Ready update.
                if (SelfUpdater.startedCount != 0) return
                if (SelfUpdater.state !is Ready) return
                // Background installs are only attempted on API 31+.
                if (Build.VERSION.SDK_INT < 31 ||
                    !SelfUpdater.context.packageManager.canRequestPackageInstalls()
                ) return
                val am = SelfUpdater.context.getSystemService(android.media.AudioManager::class.java)
                // MODE_CALL_SCREENING exists only from API 30, hence the version guard. A null
                // AudioManager counts as no call.
                val callActive = am != null && (am.mode == android.media.AudioManager.MODE_IN_CALL ||
                    am.mode == android.media.AudioManager.MODE_IN_COMMUNICATION ||
                    am.mode == android.media.AudioManager.MODE_RINGTONE ||
                    (Build.VERSION.SDK_INT >= 30 && am.mode == android.media.AudioManager.MODE_CALL_SCREENING))
                if (callActive) {
                    // During a call the install waits 600_000 ms (10 minutes) and retries.
                    SelfUpdater.handler.postDelayed(SelfUpdater.retryTask, 600_000L)
                } else {
                    Log.i("LanmeviaSelfUpdate", "installing in background")
                    // A null activity starts the install without a foreground screen.
                    SelfUpdater.startInstall(null)
                }
            }
            // Kinds 5-9 were telemetry jobs whose code now stands in app.telemetry: TelemetryLifecycle keeps
            // the bug reporter's activity, EventStore.flush sends the queue, LiveExitReporter reads exit reasons.
            7 -> app.telemetry.Telemetry.queue.flush()
            9 -> app.telemetry.Telemetry.executor.execute { app.telemetry.LiveExitReporter.get().reportLatest() }
            10 -> Thread.sleep(20_000)
        }
    }
}
