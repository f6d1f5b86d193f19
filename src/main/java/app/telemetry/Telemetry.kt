/*
 * Singleton that collects error reports, filters them through a rate limiter, builds payloads and
 * queues them for delayed upload. The lateinit fields are read without checks, so several entry
 * points test `initialized` first. In sendException a report is normalized, fingerprinted and
 * checked by the limiter. Duplicate or rate-limited reports only bump a counter and are folded
 * into the v2 series. Accepted ones get a brand, event id, sequence and recent breadcrumbs, are
 * trimmed by fitToLimit and enqueued, and the limiter state is saved to prefs. Counters and the
 * sequence are guarded by the object's monitor, and the breadcrumb deque by its own lock.
 */
package app.telemetry

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.config.Config
import app.limiter.RateLimiter
import java.security.SecureRandom
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object Telemetry {
    /**
     * Cap on breadcrumbs: logDebug drops the oldest beyond this, so at most 40 are attached to a
     * report.
     */
    private const val MAX_RECENT_LOG = 40

    /**
     * Volatile so that other threads see the change; it gates isEnabled, appKey, logDebug,
     * readRemoteToken, setEnabled and scheduleFlush before they touch lateinit fields.
     */
    @Volatile
    var initialized = false
    lateinit var appContext: Context
    lateinit var config: Config
    lateinit var info: DeviceInfo
    lateinit var queue: EventStore
    lateinit var prefs: SharedPreferences
    lateinit var limiter: RateLimiter
    lateinit var executor: ScheduledExecutorService
    lateinit var v2: TelemetryV2Sender
    lateinit var bugStore: BugStore
    var bugReporterEnabled = false
    /**
     * Per-process report counter, incremented under the object's lock in sendException, so the
     * first accepted report gets 1; enqueueEvent passes 0 instead.
     */
    var sequence = 0
    var duplicateCount = 0
    var limitedCount = 0
    var sampledOutCount = 0
    var sentCount = 0
    var failedCount = 0
    /**
     * The single pending flush, replaced only inside scheduleFlush while holding the object's
     * lock.
     */
    var flushTask: ScheduledFuture<*>? = null
    var debugBuild = false

    val retryDelays = longArrayOf(30_000L, 120_000L, 600_000L, 1_800_000L)
    val keyPattern = Regex("^[a-z0-9][a-z0-9-]{0,31}$")
    var enabledDefault = true
    /**
     * Recent breadcrumbs, guarded by synchronizing on the deque itself; sendException copies a
     * snapshot into each accepted report.
     */
    val recentLog = ArrayDeque<Crumb>()
    val random = SecureRandom()
    /**
     * Fixed for the process: "s_" plus 12 random base-36 characters, used as the session in
     * sendException and as the fallback in enqueueEvent.
     */
    val sessionPrefix = "s_" + randomString(12)
    var enabledFlag = true

    /**
     * Three states: true or false from the active network's INTERNET capability (false also when
     * there is no active network), or null if the lookup throws.
     */
    val isNetworkAvailable: Boolean?
        get() =
            try {
                val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = manager.getNetworkCapabilities(manager.activeNetwork)

                network?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            } catch (e: Exception) {
                null
            }

    val isEnabled: Boolean
        get() {
            // The && short-circuits, so prefs is read only once initialized is true;
            // remoteOffUntil is an epoch-millis deadline, so a future value suspends reporting
            // until then and the default 0 never blocks.
            return initialized && enabledFlag && prefs.getBoolean("enabled", true) && System.currentTimeMillis() >= prefs.getLong("remoteOffUntil", 0L)
        }

    val appKey: String?
        get() {
            return if (!initialized) {
                null
            } else {
                // Exceptions from the provider become null, and a missing provider gives null too;
                // either way the value still goes through sanitizeId.
                val name = runCatching { config.supportCodeProvider?.invoke() }.getOrNull()

                PayloadBuilder.sanitizeId(name)
            }
        }

    // Событие из другого процесса: своя сессия, без сетевого статуса и без журнала.
    fun enqueueEvent(
        report: ErrorReport,
        clientInfo: DeviceInfo,
        session: String?,
        timestamp: Long,
    ) {
        val normalized = PayloadBuilder.normalize(report)
        // The fingerprint uses the caller's app info, not this process's info, so the limiter keys
        // foreign events by their own app.
        val fingerprint = PayloadBuilder.fingerprint(clientInfo.app, normalized)

        val submissionTime = System.currentTimeMillis()

        // Any non-OK result, duplicate or rate, counts as limited here and is only folded into the
        // v2 series; nothing is enqueued, and the check runs as non-native.
        if (limiter.check(fingerprint, false, submissionTime) != SubmitResult.OK) {
            synchronized(this) {
                limitedCount++
            }

            v2.coalesceSeries(submissionTime, fingerprint)
            return
        }

        // The limiter state is persisted with an async apply() only after an accepted check.
        prefs.edit().putString("limiter", limiter.serialize()).apply()

        val brandName = resolveBrand()
        val eventId = newEventId(timestamp)
        val sessionId = session ?: sessionPrefix

        val result = runCatching { config.supportCodeProvider?.invoke() }.getOrNull()

        // Sequence 0, no network flag and an empty breadcrumb list, because this process's
        // counters and log do not describe the other process.
        val payload = PayloadBuilder.build(
            clientInfo,
            normalized,
            fingerprint,
            brandName,
            eventId,
            timestamp,
            sessionId,
            0,
            result,
            Locale.getDefault().toLanguageTag(),
            TimeZone.getDefault().id,
            null,
            emptyList()
        )

        // attachSeriesMeta works on the payload in place; if it throws, the unchanged payload is
        // still sent.
        val sent = runCatching {
            v2.attachSeriesMeta(payload, fingerprint, sessionId, timestamp)
            payload
        }.getOrDefault(payload)

        // A null result from fitToLimit drops the event silently.
        val trimmed = PayloadBuilder.fitToLimit(sent)
        if (trimmed != null) {
            queue.enqueue(
                brandName,
                trimmed.toString(),
                timestamp,
                SeverityParser.parse(normalized.level)
            )
        }
    }

    fun logDebug(punctuation: String, msg: String) {
        if (!initialized) {
            return
        }
        try {
            val currentTimeMillis = System.currentTimeMillis()
            // The tag is capped at 20 characters; the message is scrubbed of PII patterns and then
            // cut to 1024.
            val tag = punctuation.take(20)
            val text = PiiPatterns.truncate(1024, PiiPatterns.scrub(msg))
            val crumb = Crumb(currentTimeMillis, tag, text, null)

            synchronized(recentLog) {
                recentLog.addLast(crumb)

                // Removing from the front keeps the deque at MAX_RECENT_LOG entries, with the
                // newest kept.
                while (recentLog.size > MAX_RECENT_LOG) {
                    recentLog.removeFirst()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    fun shouldReport(): Boolean {
        // Reporting needs isEnabled plus config's trackActivity flag and enabledDefault.
        return isEnabled && config.trackActivity && enabledDefault
    }

    fun resolveBrand(): String {
        // Brand order is the debugBrand pref, then config.brandProvider, then the locale fallback;
        // normalizeBrand can reject each candidate as null.
        val even = TrustedKeys.normalizeBrand(
            prefs.getString("debugBrand", null)
        )

        if (even != null) {
            return even
        }

        val secondValue = runCatching { config.brandProvider.invoke() }.getOrNull()

        val it = TrustedKeys.normalizeBrand(secondValue)
        if (it != null) {
            return it
        }

        // Российский бренд: страна RU либо язык ru без указанной страны.
        val initialLocale = Locale.getDefault()
        // Examples: ru-RU or en-RU gives the RU brand, and plain "ru" with an empty country does
        // too; ru-UA and de-DE get the default brand.
        if (!initialLocale.country.equals("RU", ignoreCase = true)) {
            if (initialLocale.language != "ru") {
                return "acme.example"
            }
            if (initialLocale.country.isNotEmpty()) {
                return "acme.example"
            }
        }
        return "acme-ru.example"
    }

    fun buildClientInfo(application: Application, config: Config): DeviceInfo {
        val packageManager = application.packageManager
        var installer: String? = null
        val packageInfo = try {
            packageManager.getPackageInfo(application.packageName, 0)
        } catch (e: Exception) {
            // If the lookup fails, versionName becomes "0" and versionCode 0.
            null
        }
        val versionName = packageInfo?.versionName ?: "0"
        val versionCode = if (packageInfo == null) {
            0L
        } else if (Build.VERSION.SDK_INT >= 28) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
        // Example: "Google" and "Pixel 7" give "Google Pixel 7". Blank parts are dropped, and
        // distinct merges only exactly equal strings.
        val device = listOf(Build.MANUFACTURER, Build.MODEL)
            .filter { !it.isNullOrBlank() }
            .distinct()
            .joinToString(" ")
        // Strips non-alphanumerics from a fixed literal; the result is only used in the user
        // agent.
        val appName = Pattern.compile("[^A-Za-z0-9]").matcher("Waiter").replaceAll("")
        val environment = if (debugBuild) "development" else "production"
        val metaData = try {
            application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            null
        }
        val rawSha = metaData?.get("com.lanmevia.telemetry.sha")?.toString()
        // An optional "sha:" prefix is removed from the manifest metadata value before
        // normalizeSha.
        val sha = PayloadBuilder.normalizeSha(rawSha?.removePrefix("sha:"))
        // Example: versionName 1.2 on Android 14 with model X gives "AcmeWaiter/1.2 (Android 14;
        // X)".
        val userAgent = "Acme$appName/$versionName (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
        val source = if (debugBuild) {
            "dev"
        } else {
            try {
                // getInstallSourceInfo exists from API 30, and older devices use
                // getInstallerPackageName; any exception leaves installer null.
                installer = if (Build.VERSION.SDK_INT >= 30) {
                    packageManager.getInstallSourceInfo(application.packageName).installingPackageName
                } else {
                    packageManager.getInstallerPackageName(application.packageName)
                }
            } catch (e: Exception) {
            }
            // Two known installer packages map to their store labels; anything else, null
            // included, becomes "site". Debug builds never query the installer.
            when (installer) {
                "com.android.vending" -> "play"
                "ru.vk.store" -> "rustore"
                else -> "site"
            }
        }
        return DeviceInfo(
            "android:waiter",
            environment,
            sha,
            userAgent,
            versionName,
            versionCode,
            source,
            Build.VERSION.RELEASE ?: "",
            Build.VERSION.SDK_INT,
            device
        )
    }

    fun resolveEndpoint(brand: String): String {
        // Only debug builds honour a non-blank debugEndpoint pref; otherwise the brand is
        // normalized again and an unknown one falls back to the default host.
        if (debugBuild) {
            val debugEndpoint = prefs.getString("debugEndpoint", null)
            if (debugEndpoint != null && !debugEndpoint.isBlank()) {
                return debugEndpoint
            }
        }

        val host = TrustedKeys.normalizeBrand(brand) ?: "acme.example"
        return "https://api.$host/telemetry/errors"
    }

    fun newEventId(transportPayload: Long): String {
        // A base-36 timestamp followed by 10 random characters; for example 1000000 ms gives
        // "lfls" plus 10 characters.
        return transportPayload.toString(36) + randomString(10)
    }

    fun readRemoteToken(): String? {
        if (!initialized) {
            return null
        }

        // With no provider configured, the method returns null without starting a thread.
        val remotePromiseResolver = config.appKeyProvider ?: return null

        // Поставщик может зависнуть: ждём не дольше 4 с в потоке-демоне.
        var token: String? = null
        val thread = Thread { token = remotePromiseResolver.invoke() }
        thread.isDaemon = true
        thread.start()
        // After 4000 ms the method goes on even if the provider is still running; the daemon
        // thread is left to finish alone, and token may still be null.
        thread.join(4000L)

        return PayloadBuilder.sanitizeId(token)
    }

    fun processSuffix(application: Application): String {
        // Application.getProcessName exists only from API 28, so older devices always get an empty
        // suffix.
        val processName = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            null
        }

        if (processName != null && processName != application.packageName) {
            // Example: "com.app:remote" gives "_remote". A differing name without ':' is used
            // whole, with characters outside [A-Za-z0-9_] turned into '_' and cut to 20; the main
            // process gets "".
            val it = processName.substringAfterLast(':', processName)

            val cleaned = Pattern.compile("[^A-Za-z0-9_]").matcher(it).replaceAll("_")
            return "_" + cleaned.take(20)
        }
        return ""
    }

    fun randomString(length: Int): String {
        val charset = "0123456789abcdefghijklmnopqrstuvwxyz"
        val sb = StringBuilder(length)
        for (i in 0 until length) {
            // Each character is drawn by SecureRandom from the 36 lowercase base-36 digits.
            sb.append(charset[random.nextInt(charset.length)])
        }
        return sb.toString()
    }

    fun setEnabled(value: Boolean) {
        if (!initialized) {
            return
        }

        // The stored flag is the one isEnabled reads. Disabling clears the queue on the executor,
        // and enabling asks for a flush within 3 s.
        prefs.edit().putBoolean("enabled", value).apply()

        if (!value) {
            executor.execute { queue.clear() }
        } else {
            scheduleFlush(3_000L)
        }
    }

    fun dispatchEvent(
        transportPayload: String,
        allowFallback: Boolean,
        timestamp: Long,
    ) {
        // The native path runs inline with errors swallowed, since the process may end soon; the
        // other path goes to the executor. sendException passes a fingerprint here.
        if (allowFallback) {
            runCatching { v2.coalesceSeries(timestamp, transportPayload) }
        } else {
            executor.execute { v2.coalesceSeries(timestamp, transportPayload) }
        }
    }

    fun threadLabel(thread: Thread): String {
        // Strips a trailing number along with any '-', '#' or whitespace before it:
        // "pool-3-thread-12" becomes "pool-3-thread", and a name like "123" becomes "?".
        val stripped = Pattern.compile("[-#\\s]*\\d+$").matcher(thread.name).replaceAll("")
        val label = stripped.take(40)
        return if (label.isEmpty()) "?" else label
    }

    fun parseRollout(value: String?): RolloutMode? {
        // Trimmed and case-insensitive; null or unknown text gives null.
        return when (value?.trim()?.lowercase(Locale.ROOT)) {
            "off" -> RolloutMode.OFF
            "shadow" -> RolloutMode.SHADOW
            "enforce" -> RolloutMode.ENFORCE
            else -> null
        }
    }

    fun sendException(report: ErrorReport, asNative: Boolean) {
        val normalized = PayloadBuilder.normalize(report)
        val fingerprint = PayloadBuilder.fingerprint(info.app, normalized)
        val currentTimeMillis = System.currentTimeMillis()

        // DUP and RATE bump separate counters and forward the fingerprint to the v2 series; any
        // other result builds and queues the report.
        when (limiter.check(fingerprint, asNative, currentTimeMillis)) {
            SubmitResult.DUP -> {
                synchronized(this) {
                    duplicateCount++
                }
                dispatchEvent(fingerprint, asNative, currentTimeMillis)
            }
            SubmitResult.RATE -> {
                synchronized(this) {
                    limitedCount++
                }
                dispatchEvent(fingerprint, asNative, currentTimeMillis)
            }
            else -> {
                // Serialized right after the check, before any async work, so the saved state
                // matches this decision.
                val limiterBase64 = limiter.serialize()
                val brandName = resolveBrand()
                val recent = synchronized(recentLog) {
                    recentLog.toList()
                }
                val reportSequence = synchronized(this) {
                    ++sequence
                }
                val eventId = newEventId(currentTimeMillis)

                val currentTab = runCatching { config.supportCodeProvider?.invoke() }.getOrNull()

                val payload = PayloadBuilder.build(
                    info,
                    normalized,
                    fingerprint,
                    brandName,
                    eventId,
                    currentTimeMillis,
                    sessionPrefix,
                    reportSequence,
                    currentTab,
                    Locale.getDefault().toLanguageTag(),
                    TimeZone.getDefault().id,
                    if (asNative) null else isNetworkAvailable,
                    recent
                )

                val severity = SeverityParser.parse(normalized.level)
                val deliver = {
                    val sent = runCatching {
                        v2.attachSeriesMeta(payload, fingerprint, sessionPrefix, currentTimeMillis)
                        payload
                    }.getOrDefault(payload)
                    val trimmed = PayloadBuilder.fitToLimit(sent)
                    if (trimmed != null) {
                        queue.enqueue(brandName, trimmed.toString(), currentTimeMillis, severity)
                    }
                }

                if (asNative) {
                    // Синхронно: процесс может завершиться сразу после, поэтому commit().
                    deliver()
                    prefs.edit().putString("limiter", limiterBase64).commit()
                } else {
                    // Off the caller's thread: the report is built, queued and persisted, then a
                    // flush is requested within 3 s.
                    executor.execute {
                        deliver()
                        prefs.edit().putString("limiter", limiterBase64).apply()
                    }
                    scheduleFlush(3_000L)
                }
            }
        }
    }

    fun scheduleFlush(transportPayload: Long) {
        if (!initialized) {
            return
        }

        synchronized(this) {
            val currentFlush = flushTask

            // Переносим только на более ранний срок.
            if (currentFlush == null || currentFlush.isDone || currentFlush.getDelay(TimeUnit.MILLISECONDS) > transportPayload) {
                // cancel(false) does not interrupt a flush that is already running.
                currentFlush?.cancel(false)

                flushTask = executor.schedule(Runnable { queue.flush() }, transportPayload, TimeUnit.MILLISECONDS)
            }
        }
    }
}
