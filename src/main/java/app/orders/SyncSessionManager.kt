package app.orders

import S6.SessionConfig
import android.content.Context
import android.os.Build
import app.auth.AuthRepository
import app.core.SessionStore
import app.sync2.CommandDevice
import app.sync2.FileCommandStore
import app.sync2.SyncEngine
import app.sync2.SyncEngine2
import app.sync2.SyncPolicy
import app.sync2.SyncScheduler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The order sync sessions of the app; the app sets [config] at start, before any session. */
object SyncSessionManager {
    @Volatile
    var config: SessionConfig? = null

    private val mutex = Mutex()
    private var session: SurfaceContext? = null

    /** Starts the waiter surface's session, whose commands [writer] stores as signals. */
    internal suspend fun start(context: Context, sessions: AuthRepository, writer: PaymentStore): SurfaceContext? =
        obtainSession(context, sessions, writer)

    /**
     * The application's one sync session, built on first call: the command journal in filesDir, the
     * signal transport and the drain scheduler. Null before [config] is set. Without [sessions] or
     * [writer] the config's own are used.
     */
    internal suspend fun obtainSession(context: Context, sessions: AuthRepository?, writer: PaymentStore?): SurfaceContext? =
        mutex.withLock {
            val app = context.applicationContext
            session?.takeIf { it.context === app }?.let { return@withLock it }
            val cfg = config ?: return@withLock null
            val auth = sessions ?: AuthRepository(app)
            val installationId = cfg.identity(app)
            val version = runCatching {
                val info = app.packageManager.getPackageInfo(app.packageName, 0)
                "${info.versionName} (${if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()})"
            }.getOrDefault("?")
            val actors = SessionStore(app)
            val journal = SyncEngine2(
                FileCommandStore(File(app.filesDir, "order-journal.json")),
                CommandDevice(installationId, "waiter", version),
                { actors.actor() },
                SyncPolicy(),
            )
            val store = writer ?: cfg.orderSourceFactory(app, auth).let { orders ->
                object : PaymentStore {
                    override suspend fun put(domain: String, orderId: String, action: String, body: String) =
                        orders.put(domain, orderId, action, body)
                }
            }
            val holder = PairingHolder(auth, store)
            val transport = SignalTransport(PrivilegedWriter(holder), StorageOpsClient { auth })
            val scheduler = DrainScheduler()
            val engine = SyncEngine(journal, transport, scheduler)
            scheduler.engine = engine
            // Work older versions left behind joins the journal before the first drain.
            runCatching { cfg.pendingProcessor(app, journal) }
            SurfaceContext(engine, holder, transport, "waiter", installationId, app, null, null)
                .also { session = it; scheduler.onIdle() }
        }

    /** Runs the drain in process: at the asked time, or at once when the engine has work. */
    private class DrainScheduler : SyncScheduler {
        lateinit var engine: SyncEngine
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        private var wake: Job? = null

        override fun scheduleNextWake(atMs: Long) {
            wake?.cancel()
            wake = scope.launch {
                delay(atMs - System.currentTimeMillis())
                runCatching { engine.runAttempt() }
            }
        }

        override fun onIdle() {
            scope.launch { runCatching { engine.runAttempt() } }
        }
    }
}
