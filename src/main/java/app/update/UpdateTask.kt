/*
 * Runs one job chosen by an integer. The update jobs reset the updater, restore a staged APK as
 * the Ready state, or start an install while no activity is started. The telemetry jobs refresh or
 * attach the bug reporter, flush queued reports, wipe stored telemetry, read exit reasons, or
 * sleep. Every job works through the shared SelfUpdater and Telemetry singletons rather than
 * fields of its own. The flush job sends up to ten batches per run and picks the next delay from
 * the HTTP status, persisting pause times in preferences so later runs honour them.
 */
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
                // Abandons this package's inactive installer sessions before trusting any staged
                // APK; the outer runCatching swallows a failed listing and the inner one lets each
                // abandon fail without stopping the rest.
                val installer = SelfUpdater.context.packageManager.packageInstaller
                runCatching {
                    installer.mySessions.forEach { s ->
                        if (s.appPackageName == SelfUpdater.context.packageName && !s.isActive) {
                            runCatching { installer.abandonSession(s.sessionId) }
                        }
                    }
                }
                // The staged APK is kept only if the stored entry parses, its file resolves and it
                // is newer than the installed build; for example versionCode 42 against installed
                // 42 fails, so the entry and every staging file are deleted.
                val ready = SelfUpdater.prefs.getString("ready", null)
                val info = ready?.let { SelfUpdater.parseApk(it) }
                val file = info?.let { SelfUpdater.apkFile(it) }
                if (info != null && file != null && info.versionCode > SelfUpdater.installedVersion) {
                    SelfUpdater.setState(Ready(info, file))
                } else {
                    SelfUpdater.prefs.edit().remove("ready").apply()
                    SelfUpdater.stagingDir().listFiles()?.forEach { f -> f.delete() }
                }
            }
            // Resets only when no activity is started at the moment the task runs.
            2 -> if (SelfUpdater.startedCount == 0) SelfUpdater.reset()
            3 -> {
                // A background install needs all of: no started activity, a Ready state, API 31+
                // and install permission; any missing condition returns without rescheduling.
                if (SelfUpdater.startedCount != 0) return
                if (SelfUpdater.state !is Ready) return
                // Background installs are only attempted on API 31+.
                if (Build.VERSION.SDK_INT < 31 ||
                    !SelfUpdater.context.packageManager.canRequestPackageInstalls()
                ) return
                val am = SelfUpdater.context.getSystemService(android.media.AudioManager::class.java)
                // A null AudioManager counts as no call, so the install proceeds; call-screening
                // mode is only checked on API 30+.
                val callActive = am != null && (am.mode == android.media.AudioManager.MODE_IN_CALL ||
                    am.mode == android.media.AudioManager.MODE_IN_COMMUNICATION ||
                    am.mode == android.media.AudioManager.MODE_RINGTONE ||
                    (Build.VERSION.SDK_INT >= 30 && am.mode == android.media.AudioManager.MODE_CALL_SCREENING))
                if (callActive) {
                    // During a call the install is retried in ten minutes; LifecycleTracker
                    // removes retryTask when an activity starts.
                    SelfUpdater.handler.postDelayed(SelfUpdater.retryTask, 600_000L)
                } else {
                    Log.i("LanmeviaSelfUpdate", "installing in background")
                    // Null means no activity is supplied for the install.
                    SelfUpdater.startInstall(null)
                }
            }
            // Kinds 4, 11 and 12 are library code (datatransport's alarm receiver, WebRTC's EGL connections).
            5 -> app.telemetry.BugReporter.refresh()
            6 -> {
                val host = app.telemetry.BugReporter.activity
                // The stored reference may be unset or its activity gone; attach runs only when
                // both exist.
                if (host != null) {
                    val activity = host.get()
                    if (activity != null) app.telemetry.BugReporter.attach(activity, null)
                }
            }
            7 -> {
                // Cleared under the Telemetry lock as the first step, before any early return, so
                // every path through this job clears it.
                synchronized(app.telemetry.Telemetry) { app.telemetry.Telemetry.flushTask = null }
                try {
                    // now is read once for the pause check and the v2 flush; later steps read the
                    // clock again.
                    val now = System.currentTimeMillis()
                    if (!app.telemetry.Telemetry.isEnabled) return
                    val pauseUntil = app.telemetry.Telemetry.prefs.getLong("pauseUntil", 0L)
                    // A stored pause still in the future reschedules for the remainder, e.g.
                    // pauseUntil 5,000 ms ahead gives scheduleFlush(5000).
                    if (now < pauseUntil) {
                        app.telemetry.Telemetry.scheduleFlush(pauseUntil - now)
                        return
                    }
                    if (app.telemetry.Telemetry.isNetworkAvailable == false) return

                    // Failures here must not stop the batch loop.
                    runCatching {
                        // The v2 flush runs before the loop reads any batch, with enqueueEvent
                        // passed as its callback.
                        app.telemetry.Telemetry.v2.flush(
                            now,
                            app.telemetry.Telemetry.resolveEndpoint(
                                app.telemetry.Telemetry.resolveBrand(),
                            ),
                            app.telemetry.Telemetry::enqueueEvent,
                        )
                    }

                    // At most ten batches are sent per run; nextBatch returning null ends the loop
                    // early.
                    for (attempt in 0 until 10) {
                        var batch = app.telemetry.Telemetry.queue.nextBatch(System.currentTimeMillis()) ?: break
                        val seriesTx = app.telemetry.Telemetry.v2.send(
                            batch,
                            app.telemetry.Telemetry.resolveEndpoint(batch.host),
                            System.currentTimeMillis(),
                        )
                        when (seriesTx) {
                            is app.telemetry.TimedRef -> {
                                // A non-null timestamp pauses sending: the handed-back batch is
                                // restored, the pause is persisted and a flush is scheduled for
                                // the remaining time; with no timestamp and no handed-back batch
                                // the attempt is skipped.
                                val until = seriesTx.timestampMs
                                if (until != null) {
                                    seriesTx.ref?.let { app.telemetry.Telemetry.queue.restoreBatch(it) }
                                    app.telemetry.Telemetry.prefs.edit().putLong("pauseUntil", until).apply()
                                    app.telemetry.Telemetry.scheduleFlush(until - System.currentTimeMillis())
                                    return
                                }
                                // Post the batch handed back by the transport, if any.
                                batch = seriesTx.ref ?: continue
                            }
                            // Without the v2 transport the batch is posted unchanged.
                            else -> { /* posted below */ }
                        }
                        // Drop counters are snapshotted under the lock and only this snapshot is
                        // subtracted on success, so counts added during the send survive: 5
                        // snapshotted and 2 more arriving leaves 2.
                        val drop = synchronized(app.telemetry.Telemetry) {
                            Triple(
                                app.telemetry.Telemetry.duplicateCount,
                                app.telemetry.Telemetry.limitedCount,
                                app.telemetry.Telemetry.sampledOutCount,
                            )
                        }
                        val transport = app.telemetry.Telemetry.v2
                        val countersNow = System.currentTimeMillis()
                        // Counters are left out as an empty map only when the series transport is
                        // off and the rollout mode is OFF; otherwise the snapshot is sent and
                        // subtracted after a 2xx.
                        val countersSnap = if (!transport.transportMode(countersNow).series &&
                            transport.resolveMode(countersNow) == app.telemetry.RolloutMode.OFF
                        ) emptyMap() else transport.snapshotCounters()
                        val json = app.telemetry.PayloadBuilder.build(
                            batch.bodies, System.currentTimeMillis(),
                            drop.first, drop.second, drop.third, countersSnap,
                        )
                        val response = app.telemetry.V1Send.request(
                            "POST", app.telemetry.Telemetry.resolveEndpoint(batch.host), json,
                        )
                        if (app.telemetry.Telemetry.debugBuild) {
                            Log.i(
                                "LanmeviaTelemetry",
                                "sent ${batch.bodies.size} → ${app.telemetry.Telemetry.resolveEndpoint(batch.host)}: HTTP ${response.status}",
                            )
                        }
                        when {
                            // Success deletes the batch files and resets failedCount, so the next
                            // failure starts at the first retry delay.
                            response.status in 200..299 -> {
                                app.telemetry.Telemetry.queue.deleteFiles(batch)
                                synchronized(app.telemetry.Telemetry) {
                                    app.telemetry.Telemetry.duplicateCount -= drop.first
                                    app.telemetry.Telemetry.limitedCount -= drop.second
                                    app.telemetry.Telemetry.sampledOutCount -= drop.third
                                }
                                app.telemetry.Telemetry.v2.subtractCounters(countersSnap)
                                app.telemetry.Telemetry.failedCount = 0
                            }
                            // 410 deletes this batch and every queued file, records remoteOffUntil
                            // 24 hours ahead, then ends this run without scheduling another flush.
                            response.status == 410 -> {
                                app.telemetry.Telemetry.queue.deleteFiles(batch)
                                app.telemetry.Telemetry.queue.dir.listFiles()?.forEach { it.delete() }
                                app.telemetry.Telemetry.prefs.edit().putLong("remoteOffUntil", System.currentTimeMillis() + 24 * 60 * 60 * 1000).apply()
                                Log.i("LanmeviaTelemetry", "receiver said 410: silent for 24h")
                                return
                            }
                            response.status == 429 -> {
                                app.telemetry.Telemetry.queue.restoreBatch(batch)
                                val retryAfter = response.retryAfterSec
                                // Retry-After seconds become milliseconds, defaulting to ten
                                // minutes, clamped to 10 s..24 h; e.g. 3 s gives 10,000 ms and
                                // 172,800 s gives 86,400,000 ms.
                                val d = (retryAfter?.let { it * 1000L } ?: 600_000L).coerceIn(10_000L, 24 * 60 * 60 * 1000L)
                                app.telemetry.Telemetry.prefs.edit().putLong("pauseUntil", System.currentTimeMillis() + d).apply()
                                app.telemetry.Telemetry.scheduleFlush(d)
                                return
                            }
                            // Reached once 2xx, 410 and 429 are ruled out: 5xx, other non-4xx
                            // codes and 408 keep the batch and back off.
                            response.status !in 400..499 || response.status == 408 -> {
                                app.telemetry.Telemetry.queue.restoreBatch(batch)
                                val failure = app.telemetry.Telemetry.failedCount
                                // The delay index is failedCount capped at 3 and read before the
                                // increment, so retryDelays needs at least four entries;
                                // failedCount 0 uses retryDelays[0] and 7 uses retryDelays[3].
                                app.telemetry.Telemetry.scheduleFlush(
                                    app.telemetry.Telemetry.retryDelays[if (failure <= 3) failure else 3],
                                )
                                app.telemetry.Telemetry.failedCount++
                                return
                            }
                            else -> {
                                // Other 4xx: drop the batch.
                                app.telemetry.Telemetry.queue.deleteFiles(batch)
                            }
                        }
                    }

                    // Reports still queued, for instance after the ten-batch cap, trigger another
                    // flush in three seconds.
                    if (app.telemetry.Telemetry.queue.listReports().isNotEmpty()) {
                        app.telemetry.Telemetry.scheduleFlush(3_000L)
                        return
                    }

                    if (app.telemetry.Telemetry.bugStore.pending().isNotEmpty()) {
                        // With pending bug reports, WAIT retries in a minute and OFFLINE uses the
                        // same capped backoff without incrementing failedCount; any other state
                        // schedules nothing here.
                        when (app.telemetry.Telemetry.bugStore.nextJob(System.currentTimeMillis())) {
                            app.telemetry.JobState.WAIT -> app.telemetry.Telemetry.scheduleFlush(60_000L)
                            app.telemetry.JobState.OFFLINE -> {
                                val failure = app.telemetry.Telemetry.failedCount
                                app.telemetry.Telemetry.scheduleFlush(
                                    app.telemetry.Telemetry.retryDelays[if (failure <= 3) failure else 3],
                                )
                            }
                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    // Only the exception's class name is logged, and nothing is rescheduled from
                    // here.
                    Log.w("LanmeviaTelemetry", "flush failed: ${e.javaClass.simpleName}")
                }
            }
            8 -> {
                // Wipes all stored telemetry: queued files, series cells and their file, counters,
                // the v2sessions preference and the bug store directory; the series store and
                // counters are each cleared under their own lock.
                app.telemetry.Telemetry.queue.dir.listFiles()?.forEach { it.delete() }
                val st = app.telemetry.Telemetry.v2
                synchronized(st.seriesStore) {
                    st.seriesStore.cells.clear()
                    st.seriesStore.file.delete()
                }
                synchronized(st.counters) { st.counters.clear() }
                st.prefs.edit()
                    .remove("v2sessions")
                    .apply()
                app.telemetry.Telemetry.bugStore.dir.deleteRecursively()
            }
            // Kind 9's exit reasons are read by LiveExitReporter.
            9 -> app.telemetry.Telemetry.executor.execute { app.telemetry.LiveExitReporter.get().reportLatest() }
            // Blocks whichever thread runs this task for 20 seconds.
            10 -> Thread.sleep(20_000)
        }
    }
}
