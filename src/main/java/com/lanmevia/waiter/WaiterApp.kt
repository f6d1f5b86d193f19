/*
 * Sets up the waiter process at startup. onCreate first builds a telemetry Config whose providers
 * are lambdas that run later, when called. It then installs telemetry once per process. After that
 * it registers foreground tracking, the updater, notification channels, the sync session config
 * and the Amplify plugins. Telemetry state is stored in fields of the Telemetry object. Any
 * exception inside that install block is only logged, and the rest of onCreate still runs. Order
 * matters where a step reads an earlier one: the bug reporter check reads trackActivity and
 * bugReporterEnabled, and Amplify plugins must be added before Amplify.configure.
 */
package com.lanmevia.waiter

import A8.BrandCache
import app.config.Config
import H5.AccountStore
import N5.BrandOverride
import app.brand.AuthProvider as OwnershipMode
import N5.YcBrand
import app.limiter.RateLimiter
import S6.OrderStore
import S6.SessionConfig
import S6.SyncHandler
import app.orders.SyncSessionManager
import app.telemetry.BugReporter
import app.telemetry.BugStore
import app.telemetry.CrashHandler
import app.telemetry.DebugCommandReceiver
import app.telemetry.EventStore
import app.telemetry.Telemetry
import app.telemetry.TelemetryLifecycle
import app.telemetry.TelemetryV2Sender
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.configuration.AmplifyOutputs
import com.amplifyframework.storage.s3.AWSS3StoragePlugin
import com.lanmevia.waiter.notify.Notifications
import com.lanmevia.waiter.service.AppForeground
import app.orders2.ApiClient
import app.orders2.OrderSync
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import v6.RequestSource
import app.legacy.sync.LegacyMigration
import app.core.SyncHooks
import app.update.SelfUpdater
import timber.log.Timber

class WaiterApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Телеметрия: провайдеры бренда, кода поддержки и ключа приложения.
        val config = Config()
        // Бренд: закреплённый домен, иначе ручной домен из настроек,
        // иначе кэш бренда, иначе домен YC для соответствующего режима владения.
        config.brandProvider = {
            if (BrandOverride.enabled) {
                // When the override is enabled its domain is returned as is, and none of the
                // fallbacks below are consulted.
                BrandOverride.domain
            } else {
                try {
                    // A blank manual domain counts as absent, so the lookup falls through to the
                    // cached brand.
                    val manual = applicationContext.getSharedPreferences("lanmevia_contour_prefs", Context.MODE_PRIVATE)
                        .getString("manual_brand_domain", null)
                        ?.takeIf { it.isNotBlank() }
                    // Example: with no manual domain, no cached brand and a cached ownership mode
                    // equal to the YC wire name, the result is YcBrand.domain; any other mode
                    // gives null.
                    manual ?: BrandCache.loadBrandCached(this)
                        ?: if (BrandCache.loadOwnershipModeCached(this) == OwnershipMode.YC.wireName) YcBrand.domain else null
                } catch (e: Exception) {
                    // Any exception from preferences or the brand cache yields null instead of
                    // reaching the telemetry caller.
                    null
                }
            }
        }
        // Код поддержки действителен сутки: сперва кэш в памяти, затем сохранённый в настройках.
        config.supportCodeProvider = {
            val now = System.currentTimeMillis()
            val cached = AccountStore.cachedCode
            if (cached != null && now - cached.second in 0L until 86_400_000L) {
                // cached.second is the save time, so a save time ahead of the clock gives a
                // negative age and fails the range check just like an expired one.
                cached.first
            } else {
                try {
                    val prefs = applicationContext.getSharedPreferences("lanmevia_support_code", Context.MODE_PRIVATE)
                    val code = prefs.getString("sc", null)
                    val savedAt = prefs.getLong("at", 0L)
                    // The stored code must be under a day old and match AccountStore.codePattern.
                    // A missing timestamp defaults to 0, so the age equals the whole current epoch
                    // time and the check fails.
                    if (code != null && now - savedAt in 0L until 86_400_000L && AccountStore.codePattern.matches(code)) {
                        // The stored code is promoted to the memory cache with its original save
                        // time, so its expiry is not extended.
                        AccountStore.cachedCode = code to savedAt
                        code
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            }
        }
        // The bug reporter install check below reads this; with false, BugReporter would never be
        // installed.
        config.trackActivity = true
        config.appKeyProvider = {
            try {
                // Blocks the calling thread until the suspend loader returns; any exception
                // becomes null.
                runBlocking(EmptyCoroutineContext) { AccountStore.loadAppKey(this@WaiterApp) }
            } catch (e: Exception) {
                null
            }
        }

        // Установка телеметрии — один раз на процесс; сбой установки не роняет приложение.
        if (!Telemetry.initialized) {
            try {
                // If the key pattern rejects the app name, this throws, the catch logs it, and
                // nothing below is installed.
                require(Telemetry.keyPattern.matches("waiter")) { "telemetry app «waiter»" }
                Telemetry.appContext = applicationContext
                Telemetry.config = config
                // Debuggable builds also register the test-command receiver below without a
                // permission.
                Telemetry.debugBuild = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                val suffix = Telemetry.processSuffix(this)
                // The process suffix is part of the preference file name, so processes with
                // different suffixes use separate files.
                Telemetry.prefs = getSharedPreferences("lanmevia_telemetry$suffix", Context.MODE_PRIVATE)

                fun metaData(): Bundle? = try {
                    // A failed package lookup gives null, which metaFlag and the rollout read
                    // treat as absent.
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                } catch (e: Exception) {
                    null
                }

                // Флаг из meta-data манифеста; null, если ключа нет или значение не булево.
                fun metaFlag(key: String): Boolean? =
                    metaData()?.takeIf { it.containsKey(key) }?.let { it.get(key).toString().toBooleanStrictOrNull() }

                // Telemetry stays enabled unless the flag is exactly false. toBooleanStrictOrNull
                // returns null for a value such as "False", so that value counts as enabled.
                Telemetry.enabledFlag = metaFlag("com.lanmevia.telemetry.enabled") != false
                Telemetry.info = Telemetry.buildClientInfo(this, config)
                Telemetry.queue = EventStore(File(noBackupFilesDir, "lanmevia-telemetry/queue"))
                Telemetry.limiter = RateLimiter(Telemetry.prefs.getString("limiter", null))
                // The process name is passed only on API 28 and later, where
                // Application.getProcessName exists. The rollout is parsed from the manifest value
                // as text, or from null when that value is absent.
                TelemetryV2Sender(
                    this,
                    Telemetry.prefs,
                    Telemetry.queue,
                    File(noBackupFilesDir, "lanmevia-telemetry"),
                    suffix,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null,
                    Telemetry.parseRollout(metaData()?.get("com.lanmevia.telemetry.v2")?.toString()),
                    Telemetry.debugBuild,
                ).also { Telemetry.v2 = it }.recordRun()
                // The thread is a daemon, so the telemetry executor does not keep the process
                // alive.
                Telemetry.executor = Executors.newSingleThreadScheduledExecutor { runnable ->
                    Thread(runnable, "LanmeviaTelemetry").apply { isDaemon = true }
                }
                Telemetry.bugStore = BugStore(File(noBackupFilesDir, "lanmevia-telemetry/bugs"))
                Telemetry.bugReporterEnabled = metaFlag("com.lanmevia.telemetry.bugreporter") != false
                // This is set only after every field above is assigned, so an exception before
                // this point leaves the guard open.
                Telemetry.initialized = true
                // The previous default handler is captured and given to CrashHandler before it is
                // replaced.
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler(Thread.getDefaultUncaughtExceptionHandler()))
                registerActivityLifecycleCallbacks(TelemetryLifecycle.SESSIONS)
                if (config.trackActivity && Telemetry.bugReporterEnabled) {
                    // Guarded by BugReporter.installed, so this path registers the bug-report
                    // callbacks at most once.
                    if (!BugReporter.installed) {
                        BugReporter.app = this
                        BugReporter.prefs = getSharedPreferences("lanmevia_telemetry_bug", Context.MODE_PRIVATE)
                        BugReporter.installed = true
                        registerActivityLifecycleCallbacks(TelemetryLifecycle.BUG_REPORTS)
                    }
                }
                // Приёмник тестовых команд: в релизе доступен только с правом DUMP.
                val action = "$packageName.telemetry.TEST"
                val receiver = DebugCommandReceiver()
                val filter = IntentFilter(action)
                // With a null permission any sender can deliver the test action; release builds
                // accept it only from senders holding DUMP.
                val permission = if (Telemetry.debugBuild) null else "android.permission.DUMP"
                // From API 33 the exported flag is passed explicitly; earlier versions use the
                // overload without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(receiver, filter, permission, null, Context.RECEIVER_EXPORTED)
                } else {
                    registerReceiver(receiver, filter, permission, null)
                }
                Telemetry.scheduleFlush(8000L)
            } catch (e: Exception) {
                // Only the exception class name is logged, not its message.
                Log.w("LanmeviaTelemetry", "install failed: " + e.javaClass.simpleName)
            }
        }

        // This is registered outside the telemetry guard, so foreground tracking runs even when
        // the telemetry install failed or was skipped.
        registerActivityLifecycleCallbacks(AppForeground)
        SelfUpdater.init(this)
        Notifications.ensureChannels(this)
        // The sync session manager calls these lambdas later with its own context.
        // pendingProcessor first syncs pending entries from filesDir/offline-orders, then recovers
        // broken files in the same directory.
        SyncSessionManager.config = SessionConfig(
            // Стабильный идентификатор устройства, создаётся один раз.
            identity = { ctx ->
                val pref = ctx.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
                pref.getString("device_id", null)?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString().also {
                    // On first use, or when the stored value is blank, a random UUID is generated
                    // and saved asynchronously with apply.
                    pref.edit().putString("device_id", it).apply()
                }
            },
            orderSourceFactory = { ctx, sessions ->
                val actions = OrderSync(ApiClient(ctx.cacheDir, sessions, null, null))
                object : OrderStore {
                    // Each factory call builds a new ApiClient and OrderSync, and every put
                    // forwards its four arguments unchanged to fetchOrderFile.
                    override suspend fun put(key: String, name: String, type: String, content: String) =
                        actions.fetchOrderFile(key, name, type, content)
                }
            },
            pendingProcessor = { ctx, engine ->
                val storeDir = File(ctx.filesDir, "offline-orders")
                LegacyMigration.syncPending(RequestSource(storeDir), engine)
                LegacyMigration.recoverBrokenFiles(storeDir, engine)
            },
        )
        SyncHooks.handler = SyncHandler(2, null)

        try {
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.addPlugin(AWSS3StoragePlugin())
            // Configuration reads the bundled amplify_outputs raw resource. An AmplifyException is
            // logged, and startup finishes without Amplify configured.
            Amplify.configure(AmplifyOutputs.fromResource(R.raw.amplify_outputs), this)
            Timber.i("Amplify configured")
        } catch (e: AmplifyException) {
            Timber.e(e, "Amplify configure failed")
        }
    }
}
