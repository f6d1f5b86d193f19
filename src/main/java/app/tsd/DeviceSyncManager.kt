/*
 * Builds the device's storage and sync stack once, in the constructor. It keeps a device id in
 * shared preferences, opens one process-wide Room database and puts the product repository over
 * it, then wires a JSON command file, the engine, the operation store, the gateway and the
 * coordinator on top. deviceId and productRepository are assigned before the lambdas that read
 * them are handed out. clearScope is passed to the gateway as a callback, so the gateway can wipe
 * one scope's local data.
 */
package app.tsd

import android.content.Context
import android.os.Build
import androidx.room.Room
import androidx.work.WorkManager
import app.auth.AuthRepository
import app.auth.ScopeRef
import app.core.SessionStore
import app.data.OperationSource
import app.net.ApiClient
import app.remote.RemoteSource
import app.sync2.CommandDevice as DeviceInfo
import app.sync2.SyncEngine as SyncCoordinator
import app.sync2.SyncEngine2 as SyncEngine
import app.sync2.SyncPolicy as SyncLogger
import app.sync2.FileCommandStore
import app.tsd.store.ProductRepository
import app.work.WorkSyncScheduler
import com.lanmevia.tsd.core.db.TsdDatabase
import java.io.File
import java.util.UUID
import kotlinx.coroutines.sync.Mutex

class DeviceSyncManager(context: Context) {

    val sessionStore = SessionStore(context)
    val networkClient by lazy { AuthRepository(context) }
    /**
     * The token, clear and package-name arguments are lambdas, so each call reads the session
     * store at that moment rather than a value fixed at construction.
     */
    val apiClient = ApiClient(
        context,
        { sessionStore.accessToken() },
        { sessionStore.clear() },
        { context.packageName },
    )
    val deviceId: String
    val database: TsdDatabase
    val productRepository: ProductRepository
    val deviceIdProvider: () -> String
    val syncEngine: SyncEngine
    val operationStore: OperationStore
    val syncCoordinator: SyncCoordinator
    val stockRepository by lazy { TsdStore(TsdRepository(this), database.tsdDao()) }

    init {
        // Постоянный идентификатор устройства: создаётся один раз и хранится в настройках.
        val prefs = context.applicationContext.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE)
        // A missing or blank stored id is replaced by a fresh UUID, and apply() writes it
        // asynchronously.
        deviceId = prefs.getString("device_id", null)?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }

        // This is double-checked locking: the unlocked read is the fast path, and the re-check
        // under initLock stops two concurrent constructions from building two databases. With
        // fallbackToDestructiveMigration, Room drops and recreates the tables when a schema change
        // has no migration, so cached data is lost.
        database = TsdDatabase.instance ?: synchronized(TsdDatabase.initLock) {
            TsdDatabase.instance
                ?: Room.databaseBuilder(context.applicationContext, TsdDatabase::class.java, "lanmevia_tsd.db")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { TsdDatabase.instance = it }
        }
        productRepository = ProductRepository(database)
        deviceIdProvider = { deviceId }

        // The command journal is one JSON file beside the product database.
        val syncStore = FileCommandStore(File(context.applicationContext.filesDir, "lanmevia_tsd_sync.json"))

        // Роль приложения по имени пакета: "waiter", "admin" или последний сегмент пакета.
        val appRole = when {
            // "waiter" is tested first, so a package name containing both words gets "waiter". A
            // package ending in ".pos" gets "pos".
            context.packageName.contains("waiter") -> "waiter"
            context.packageName.contains("admin") -> "admin"
            else -> context.packageName.substringAfterLast('.')
        }
        // Any failure while reading package info yields "?". Otherwise, for example, name 2.1 with
        // code 40 gives "2.1 (40)".
        val appVersion = runCatching {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionCode = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
            "${info.versionName} ($versionCode)"
        }.getOrDefault("?")

        syncEngine = SyncEngine(
            syncStore,
            DeviceInfo(deviceId, appRole, appVersion),
            { sessionStore.actor() },
            SyncLogger(),
        )
        val operationSource = OperationSource(database)
        operationStore = OperationStore({ productRepository }, operationSource)
        val gateway = SyncGateway(deviceIdProvider, RemoteSource { apiClient }, { clearScope(it) })
        syncCoordinator = SyncCoordinator(syncEngine, gateway, WorkSyncScheduler(WorkManager.getInstance(context)))
    }

    /** Удаляет локальные данные области [scope]. */
    suspend fun clearScope(scope: ScopeRef) {
        // The prefix ends in a colon, so scope key "a" gives "a:", which a key such as "ab:1" does
        // not start with.
        productRepository.deleteByPrefix(scope.key(null) + ":")
        database.scopeDao().deleteEntries(scope.key(null))
        database.scopeDao().deleteState(scope.key(null))
    }

    companion object {
        @Volatile
        var instance: DeviceSyncManager? = null
        val initMutex = Mutex()

        /** The shared manager, created on first use (see [TsdDatabaseInitializer]). */
        suspend fun initialize(context: Context): DeviceSyncManager = TsdDatabaseInitializer().initialize(context)
    }
}
