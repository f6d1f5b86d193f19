package app.obveren

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import com.lanmevia.tsd.core.db.TsdDatabase
import app.auth.AuthRepository
import app.cache.TaskCache
import app.scan.FeedbackState
import app.scan.ObveRenPlayer
import app.stock.StockDocuments
import app.sync2.CommandRecord
import app.sync2.DeliveryState
import app.draw.ScanEvent
import app.tsd.BarcodeResolver
import app.tsd.BlockedItem
import app.tsd.DeviceSyncManager
import app.tsd.LookupOutcome
import app.tsd.MoveType
import app.tsd.Ok
import app.tsd.SnapshotMeta
import app.tsd.TsdApiClient
import app.tsd.TsdWarehouse
import app.sync.ContentProvider
import app.tsd.UserContext
import app.tsd.ApiResult
import app.tsd.JsonObjects
import app.tsd.store.SessionStateEntity
import kotlinx.serialization.json.JsonPrimitive
import app.tsd.store.ProductRepository
import app.tsd.CellStatus
import app.tsd.ForbiddenResult
import app.tsd.NoOpSyncListener
import barcode.gs1.ParseOptions
import java.util.Locale
import app.core.stringsFor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.merge
import barcode.gs1.InputSource
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The TSD shell: the signed-in account, the chosen warehouse with its local snapshot, the
 * operation tiles and the user's sessions. [runtimeState] is what the shell screen shows.
 */
class ShellViewModel(application: Application) : AndroidViewModel(application) {

    var host: TsdHost? = null

    var networkMonitorStarted = false

    val language: String get() = Locale.getDefault().language

    val prefs = application.getSharedPreferences("lanmevia_tsd_shell", Context.MODE_PRIVATE)

    var api = TsdApiClient(AuthRepository(application)) { language }

    /** The shared sync runtime, set when the first operation opens. */
    @get:JvmName("runtimeOrNull")
    var runtime: DeviceSyncManager? = null

    fun getRuntime(): DeviceSyncManager = runtime!!

    /** The catalog over the shared `lanmevia_tsd.db` (the instance DeviceSyncManager opens too). */
    val products by lazy {
        ProductRepository(TsdDatabase.instance ?: synchronized(TsdDatabase.initLock) {
            TsdDatabase.instance ?: Room.databaseBuilder(application, TsdDatabase::class.java, "lanmevia_tsd.db")
                .fallbackToDestructiveMigration().build().also { TsdDatabase.instance = it }
        })
    }

    /** How scans are parsed: the in-store weight prefixes 20..29. */
    val parseOptions = ParseOptions(weightPrefixes = listOf("20", "21", "22", "23", "24", "25", "26", "27", "28", "29"))

    val runtimeState = MutableStateFlow<FeedbackUiState>(FeedbackUiState.Idle)
    val onlineState = MutableStateFlow(false)
    val busyState = MutableStateFlow(false)
    val metaState = MutableStateFlow<SnapshotMeta?>(null)
    val operationsState = MutableStateFlow<List<BlockedItem>>(emptyList())
    val sessionsState = MutableStateFlow<List<app.tsd.store.ReasonInfo>>(emptyList())
    val scanState = MutableStateFlow<LookupOutcome?>(null)
    /** A forbidden or signed-out answer met while loading the snapshot. */
    val hostState = MutableStateFlow<HostBlock?>(null)
    /** The operation open over the home screen: its kind and the session key it was opened with. */
    val operationState = MutableStateFlow<Pair<MoveType, String?>?>(null)
    /** The panel open by id over the home screen, or null. */
    val panelState = MutableStateFlow<String?>(null)
    /** The stocktake counted cell by cell over the stocktake screen: its session key ("" for a new one), or null. */
    val cellsState = MutableStateFlow<String?>(null)
    /** The scan feedback's flash, which the shell draws over the open screen. */
    val feedbackState = FeedbackState()
    /** Plays each operation screen's scan feedback: tone, vibration and the flash. */
    private val scanSounds by lazy { ObveRenPlayer(application, viewModelScope, feedbackState) }
    /** Codes an operation screen takes from its camera or its manual input, merged into its scans. */
    private val typedScans = MutableSharedFlow<ScanEvent>(extraBufferCapacity = 8)

    init {
        load()
    }

    /** Reads the account and lists its warehouses; one (or the last chosen) is opened at once. */
    fun load() {
        viewModelScope.launch {
            runtimeState.value = FeedbackUiState.Loading
            val auth = AuthRepository(getApplication())
            if (!runCatching { auth.isLoggedIn() }.getOrDefault(false)) {
                runtimeState.value = NoAccess("signed_out")
                return@launch
            }
            val listed = api.fetchWarehouses()
            if (listed !is Ok) {
                runtimeState.value = FeedbackUiState.Error
                return@launch
            }
            @Suppress("UNCHECKED_CAST")
            val warehouses = listed.value as List<TsdWarehouse>
            val last = prefs.getString("wh:${auth.getOwnerId()}", null)
            val chosen = warehouses.firstOrNull { it.id == last } ?: warehouses.singleOrNull()
            when {
                warehouses.isEmpty() -> runtimeState.value = NoAccess("no_warehouses")
                chosen != null -> pickWarehouse(chosen)
                else -> runtimeState.value = PickWarehouse(warehouses)
            }
        }
    }

    /** Remembers [warehouse] for the account and opens it. */
    fun pickWarehouse(warehouse: TsdWarehouse) {
        viewModelScope.launch {
            val auth = AuthRepository(getApplication())
            val owner = auth.getOwnerId()
            prefs.edit().putString("wh:$owner", warehouse.id).apply()
            val deviceId = getApplication<Application>()
                .getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE).getString("device_id", null) ?: ""
            val sub = auth.getSubject()
            val who = UserContext("$owner:$sub", owner, sub, deviceId, warehouse.id, warehouse.locationId)
            val ready = Ready(warehouse, who, "$owner|${warehouse.id}")
            runtimeState.value = ready
            reload(ready)
        }
    }

    /**
     * Imports the snapshot into Room, reads its meta and copies the server's sessions into the local store
     * ([ScanLoadJob]); the open sessions there are listed.
     */
    private suspend fun reload(ready: Ready) {
        runtime = runtime ?: DeviceSyncManager.initialize(getApplication())
        ScanLoadJob(this, ready).run()
        sessionsState.value = getRuntime().stockRepository.querySessionsByWarehouse(ready.who).first()
            .filter { CellStatus.fromWire(it.status)?.closed != true }
    }

    /** Reloads the open warehouse, or starts over when none is open. */
    fun refresh() {
        val ready = runtimeState.value as? Ready ?: return load()
        viewModelScope.launch { reload(ready) }
    }

    /** Reloads everything the shell shows: the open warehouse's snapshot and sessions, or the account and warehouses. */
    fun reloadAll() = refresh()

    /**
     * Opens the operation screen for [kind]; [label] is the session key, null for a new one. It takes the place of a
     * panel it is opened from (a task taken in the tasks panel).
     */
    fun selectKind(kind: MoveType, label: String?) {
        viewModelScope.launch {
            runtime = runtime ?: DeviceSyncManager.initialize(getApplication())
            panelState.value = null
            operationState.value = kind to label
        }
    }

    /** Opens the panel registered by id in the module registry (the tasks panel "tasks"). */
    fun selectItem(id: String) {
        viewModelScope.launch {
            runtime = runtime ?: DeviceSyncManager.initialize(getApplication())
            panelState.value = id
        }
    }

    /**
     * Opens [warehouse] for [account], as [pickWarehouse] does; [fresh] tells a warehouse from the
     * server's list (true) from one shown from the saved copy (false), and both open the same way.
     */
    fun selectItem(account: ContentProvider, warehouse: TsdWarehouse, fresh: Boolean) = pickWarehouse(warehouse)

    /** Leaves the open operation for the home screen and reads the sessions again. */
    fun closeOperation() {
        // The cell-by-cell count closes back to the stocktake screen.
        if (cellsState.value != null) {
            cellsState.value = null
            return
        }
        // A panel opened over an operation (the marking relabel) closes back to the operation.
        if (panelState.value != null && operationState.value != null) {
            panelState.value = null
            return
        }
        operationState.value = null
        panelState.value = null
        refresh()
    }

    /** The context the operation screen [kind] works in, within the open warehouse. */
    fun operationContext(ready: Ready, kind: MoveType, label: String?, scans: Flow<ScanEvent>): SessionState =
        SessionState(
            ready.who, kind, label.orEmpty(), ready.warehouse.id, null, language, stringsFor(language), ready.scope,
            products, api, metaState, onlineState, merge(scans, typedScans), { parseOptions }, scanSounds::play,
            { scan -> typedScans.tryEmit(scan) },
            { code -> typedScans.tryEmit(ScanEvent(code, null, InputSource.MANUAL, System.currentTimeMillis())) },
            {}, {}, ::refresh, null, { id -> cellsState.value = id }, ::closeOperation, ::closeOperation, ::selectKind,
        ).also {
            it.sessions = getRuntime().stockRepository
            it.store = StockDocuments(it.sessions, TaskCache(getApplication()), ready.who, it.deviceId)
            it.onCommand = ::selectItem
            it.config.value = OperationConfig(operationsState.value.associate { op -> op.kind to OperationPermission(op.blocked == null, op.blocked) })
        }

    /** The own operations the sync journal holds as rejected, conflicting or quarantined, for the user to resolve. */
    val rejectedState = MutableStateFlow<List<CommandRecord>>(emptyList())

    /** Reads the rejected list again from the sync journal. */
    suspend fun loadRejected() {
        rejectedState.value = getRuntime().syncEngine.visibleEntries()
            .filter { it.isQuarantined || it.state == DeliveryState.REJECTED || it.state == DeliveryState.CONFLICT }
    }

    /** Keeps the operation tiles up to date with the snapshot and the connection. */
    suspend fun monitorConnectivity() {
        combine(metaState, onlineState) { meta, online -> ItemAvailabilityFilter(this)(meta, online) }
            .collect { operationsState.value = it }
    }

    /**
     * Posts the session [row] (the TSD "post" operation) for [user], as the stocktake screen posts its
     * session; the server's answer comes back as it is.
     */
    suspend fun postSession(user: UserContext, row: SessionStateEntity): ApiResult =
        api.postJsonWithHeaders(
            "sessions/post",
            JsonObjects.ofPairs(
                "userId" to JsonPrimitive(user.ownerId),
                "warehouseId" to JsonPrimitive(row.warehouseId),
                "sessionId" to JsonPrimitive(row.id),
                "sub" to JsonPrimitive(user.sub),
                "stationId" to JsonPrimitive(user.stationId),
            ),
            emptyMap(),
        ) { it }

    /** Resolves a scan against the open warehouse's catalog. */
    suspend fun processScan(event: ScanEvent) {
        val ready = runtimeState.value as? Ready ?: return
        val scan = event.parse(parseOptions) ?: return
        scanState.value = BarcodeResolver.instance.resolve(products, ready.scope, scan)
    }
}
