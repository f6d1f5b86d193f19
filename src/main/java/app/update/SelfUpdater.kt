package app.update

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import app.brand.Brands
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.net.URI
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * In-app self-update for builds not installed from a store: checks the picked brand site's update
 * manifest, downloads a newer APK into [stagingDir] and hands it to the package installer.
 * Store installs only learn that a newer version exists ([storePackage] opens the store).
 */
object SelfUpdater {
    private const val TAG = "LanmeviaSelfUpdate"

    /** Manifest path on the brand site (see [UpdateManifestParser] for its shape). */
    const val MANIFEST_PATH = "/apps/manifest.json"

    lateinit var context: Context
    lateinit var prefs: SharedPreferences

    val handler = Handler(Looper.getMainLooper())
    val listeners = CopyOnWriteArrayList<(UpdateState) -> Unit>()

    @Volatile
    var state: UpdateState = Idle
        private set

    var startedCount = 0
    var currentActivity: WeakReference<Activity>? = null

    /** Install as soon as an activity resumes with the APK ready and installs allowed. */
    var pendingInstall = false

    /** Resets once no activity is started. */
    val idleTask: Runnable = UpdateTask(2)

    /** Background install of a ready APK. */
    val retryTask: Runnable = UpdateTask(3)

    /** The installing store when it is a known one; such installs are never self-updated. */
    var storePackage: String? = null
        private set

    /** Whether this install updates itself (it did not come from a known store). */
    var enabled = false
        private set

    private val io = Executors.newSingleThreadExecutor()
    private val http by lazy { OkHttpClient() }

    val installedVersion: Long
        get() = runCatching {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
        }.getOrDefault(0L)

    fun init(app: Application) {
        context = app
        prefs = app.getSharedPreferences("lanmevia_self_update", Context.MODE_PRIVATE)
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= 30) app.packageManager.getInstallSourceInfo(app.packageName).installingPackageName
            else @Suppress("DEPRECATION") app.packageManager.getInstallerPackageName(app.packageName)
        }.getOrNull()
        storePackage = installer?.takeIf { it in UpdateManifestParser.KNOWN_STORE_PACKAGES }
        enabled = storePackage == null
        app.registerActivityLifecycleCallbacks(LifecycleTracker)
        ContextCompat.registerReceiver(app, InstallResult, IntentFilter(installAction()), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Restores a staged APK and abandons stale installer sessions.
        io.execute(UpdateTask(1))
    }

    fun setState(s: UpdateState) {
        state = s
        handler.post(StateNotifier(s, 1))
        // A failure is shown for a while, then the row goes back to idle.
        if (s is Failed) handler.postDelayed(StateNotifier(s, 0), 15_000L)
    }

    /** All activities stopped: drop what was only shown, install a ready APK in the background. */
    fun reset() {
        when (state) {
            is Ready -> handler.postDelayed(retryTask, 5_000L)
            is Downloading, is Installing -> Unit
            else -> setState(Idle)
        }
    }

    /** Checks at most every six hours on its own; a manual check always runs. */
    fun onForeground() {
        if (state != Idle) return
        val last = prefs.getLong("checkedAt", 0L)
        if (System.currentTimeMillis() - last >= 6 * 60 * 60 * 1000L) check(manual = false)
    }

    fun check(manual: Boolean) {
        if (state is Checking || state is Downloading || state is Installing) return
        if (manual) setState(Checking)
        io.execute {
            val base = Brands.selected(context).url.trimEnd('/')
            val host = runCatching { URI(base).host }.getOrNull().orEmpty()
            val apk = runCatching {
                http.newCall(Request.Builder().url(base + MANIFEST_PATH).build()).execute().use { r ->
                    if (!r.isSuccessful) error("HTTP ${r.code}")
                    UpdateManifestParser.parsePublishedApk(r.body!!.string(), context.packageName, host)
                }
            }
            val found = apk.getOrElse {
                Log.w(TAG, "check failed", it)
                if (manual) setState(Failed(null, it.message ?: it.javaClass.simpleName)) else setState(Idle)
                return@execute
            }
            // Only a manifest read puts off the next automatic check.
            prefs.edit().putLong("checkedAt", System.currentTimeMillis()).apply()
            val versionName = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull().orEmpty()
            when {
                found == null || found.versionCode <= installedVersion -> setState(UpToDate(versionName))
                // A version the user put off is not offered again by the automatic check.
                !manual && prefs.getLong("snoozedVersionCode", 0L) == found.versionCode -> setState(Idle)
                enabled -> download(found, base, visible = manual)
                else -> setState(Available(found))
            }
            if (startedCount == 0) handler.post(idleTask)
        }
    }

    /** Fetches the APK named in the manifest from beside it on the same site. */
    private fun download(apk: PublishedApk, base: String, visible: Boolean) {
        setState(Downloading(apk, 0, visible))
        val result = runCatching {
            val target = File(stagingDir(), apk.file)
            val url = "$base/apps/${apk.file}"
            http.newCall(Request.Builder().url(url).build()).execute().use { r ->
                if (!r.isSuccessful) error("HTTP ${r.code}")
                val body = r.body!!
                val total = body.contentLength().takeIf { it > 0 } ?: apk.sizeBytes
                target.outputStream().use { out ->
                    val input = body.byteStream()
                    val buf = ByteArray(64 * 1024)
                    var done = 0L
                    var shown = 0
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        val pct = if (total > 0) (done * 100 / total).toInt().coerceIn(0, 100) else 0
                        if (pct >= shown + 5) {
                            shown = pct
                            setState(Downloading(apk, pct, (state as? Downloading)?.visible ?: visible))
                        }
                    }
                }
            }
            apkFile(apk) ?: error("checksum mismatch")
        }
        result.onSuccess { file ->
            prefs.edit().putString("ready", toJson(apk)).apply()
            setState(Ready(apk, file))
        }.onFailure {
            Log.w(TAG, "download failed", it)
            stagingDir().listFiles()?.forEach { f -> f.delete() }
            setState(Failed(apk, it.message ?: it.javaClass.simpleName))
        }
    }

    /** Hands the ready APK to the package installer; asks for the install permission first. */
    fun startInstall(activity: Activity?) {
        val ready = state as? Ready ?: return
        val pm = context.packageManager
        if (!pm.canRequestPackageInstalls()) {
            pendingInstall = true
            activity?.startActivity(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")),
            )
            return
        }
        setState(Installing(ready.apk))
        io.execute {
            runCatching {
                val installer = pm.packageInstaller
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                params.setAppPackageName(context.packageName)
                if (Build.VERSION.SDK_INT >= 31) params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
                val id = installer.createSession(params)
                installer.openSession(id).use { session ->
                    session.openWrite(ready.file.name, 0, ready.file.length()).use { out ->
                        ready.file.inputStream().use { it.copyTo(out) }
                        session.fsync(out)
                    }
                    val intent = Intent(installAction()).setPackage(context.packageName)
                    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    session.commit(PendingIntent.getBroadcast(context, id, intent, flags).intentSender)
                }
            }.onFailure {
                Log.w(TAG, "install failed", it)
                setState(Failed(ready.apk, it.message ?: it.javaClass.simpleName))
            }
        }
    }

    private fun installAction() = "${context.packageName}.SELF_UPDATE"

    /** The installer's answer: asks the user when it must, reports a failure. */
    private object InstallResult : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
            val ready = state as? Installing ?: return
            when (status) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    @Suppress("DEPRECATION")
                    val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                    val host = currentActivity?.get()
                    if (host != null) host.startActivity(confirm) else c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                PackageInstaller.STATUS_SUCCESS -> Unit
                else -> setState(Failed(ready.apk, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "install failed"))
            }
        }
    }

    fun stagingDir(): File = File(context.noBackupFilesDir, "self-update").apply { mkdirs() }

    /** The staged APK for [apk], or null when it is missing or its checksum does not match. */
    fun apkFile(apk: PublishedApk): File? {
        val f = File(stagingDir(), apk.file)
        if (!f.isFile) return null
        if (apk.sha256.isEmpty()) return f
        val md = MessageDigest.getInstance("SHA-256")
        f.inputStream().use { input ->
            val buf = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        return f.takeIf { md.digest().joinToString("") { "%02x".format(it) } == apk.sha256 }
    }

    /** Reads a staged-APK record written by [download]; null when it does not parse. */
    fun parseApk(json: String): PublishedApk? = runCatching {
        val o = JSONObject(json)
        UpdateManifestParser.parsePublishedApk(
            JSONObject().put("apps", JSONObject().put(o.getString("packageName"), o)).toString(),
            o.getString("packageName"),
            o.getString("host"),
        )
    }.getOrNull()

    private fun toJson(apk: PublishedApk): String = JSONObject()
        .put("packageName", apk.packageName).put("file", apk.file).put("versionCode", apk.versionCode)
        .put("versionName", apk.versionName).put("sizeBytes", apk.sizeBytes).put("sha256", apk.sha256)
        .put("host", apk.host).toString()
}
