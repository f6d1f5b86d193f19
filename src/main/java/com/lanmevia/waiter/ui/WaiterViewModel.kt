package com.lanmevia.waiter.ui

import Va.r_2
import androidx.lifecycle.ViewModel
import app.auth.AuthGateway
import auth.MfaService
import auth.SessionRepository
import app.sync.CacheFile
import com.lanmevia.waiter.data.DeviceTokenRepository
import com.lanmevia.waiter.data.WaiterPeldaRelPrefs
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.voice.AnnouncementController
import app.disk.DraftStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import local.LocalCopy
import offline.NetworkMonitor
import offline.OfflineRefs
import app.orders2.OrderRepository
import app.pos.StaffRepository
import passkey.PasskeyManager
import app.pos.HallPanelController
import pos.MenuRepository
import pos.PosController
import app.pos.ReservationStore
import app.pos.TableCode
import app.pos.TableCodeRepository
import app.pos.TableWaitersFile
import java.io.File
import java.util.LinkedHashMap

/**
 * Holds all business logic for the Waiter mode and exposes it as StateFlows.
 */
class WaiterViewModel(
    private val sessions: SessionRepository,
    private val locale: String,
    private val localCopy: LocalCopy,
    internal val ordersCtl: OrderRepository,
    private val menuRepo: MenuRepository,
    private val tablesRepo: TableCodeRepository,
    private val staffRepo: StaffRepository,
    internal val gateway: AuthGateway,
    private val mfa: MfaService,
    private val passkeys: PasskeyManager,
    internal val deviceTokens: DeviceTokenRepository,
    internal val peldaRelPrefs: WaiterPeldaRelPrefs,
    private val networkMonitor: NetworkMonitor,
    private val offlineDir: File,
    private val offlineRefs: OfflineRefs,
    private val syncReady: r_2,
    private val draftStore: DraftStore,
    private val privateCache: CacheFile,
    internal val posCtl: PosController,
    private val hallCtl: HallPanelController,
    private val voiceLazy: Lazy<*>,
    private val announcements: AnnouncementController,
    private val reservationsRepo: ReservationStore,
    private val s: Strings,
) : ViewModel() {

    private var bannerJob: Job? = null

    private var codesLoaded: Boolean = false

    private var pendingOpenRefreshed: Boolean = false

    /**
     * This flow is internal and mutable so other code in the module can set the sync status. It
     * starts as null until something sets it.
     */
    internal val _syncStatus = MutableStateFlow<SyncStatus?>(null)
    val syncStatus: StateFlow<SyncStatus?> = _syncStatus

    /**
     * This flow is exposed straight from offlineRefs, so its value is owned and updated there, not
     * here. The same holds for the draftStore, hallCtl and awaitingAccess flows below.
     */
    val offlineOthersWaiting: StateFlow<Int> = offlineRefs.othersWaiting

    val offlineOrdersCount: StateFlow<Int> = draftStore.count

    private val _auth = MutableStateFlow<AuthState?>(null)
    val auth: StateFlow<AuthState?> = _auth

    private val _staff = MutableStateFlow<StaffMember?>(null)
    val staff: StateFlow<StaffMember?> = _staff

    val canHallAdmin: StateFlow<Boolean> = hallCtl.canAdmin

    private val _activeOrderId = MutableStateFlow<String?>(null)
    val activeOrderId: StateFlow<String?> = _activeOrderId

    private val _scanResult = MutableStateFlow<String?>(null)
    val scanResult: StateFlow<String?> = _scanResult

    // Order id waiting to be opened once the order data has been refreshed.
    private val _pendingOpenOrderId = MutableStateFlow<String?>(null)
    private val _openOrderRequest = MutableStateFlow<String?>(null)
    val openOrderRequest: StateFlow<String?> = _openOrderRequest

    private val _unseenNewOrders = MutableStateFlow(0)

    private val _attention = MutableStateFlow(false)
    val attention: StateFlow<Boolean> = _attention

    private val _banner = MutableStateFlow<ReservationBanner?>(null)
    val banner: StateFlow<ReservationBanner?> = _banner

    /**
     * LinkedHashMap keeps entries in insertion order, so iterating readyItems yields them in the
     * order they were first added. Putting an existing key again keeps its original position.
     */
    private val readyItems: LinkedHashMap<String, ReadyRef> = LinkedHashMap()

    private val _tables = MutableStateFlow<List<TableCode>>(emptyList())
    val tables: StateFlow<List<TableCode>> = _tables

    /**
     * This is a plain field, not a flow, so changing it does not notify collectors of tables.
     */
    internal var codeCache: List<TableCode> = emptyList()

    private var tableWaiters: TableWaitersFile? = null

    private val _tableReservations = MutableStateFlow<Map<String, Reservation>>(emptyMap())
    val tableReservations: StateFlow<Map<String, Reservation>> = _tableReservations

    private var reservationsJob: Job? = null
    private var reservationsLoop: Job? = null
    private var reservationsLoadedAt: Long = 0L

    private val _payRequest = MutableStateFlow<PayRequest?>(null)
    val payRequest: StateFlow<PayRequest?> = _payRequest

    private val _payment = MutableStateFlow<PaymentState?>(null)
    val payment: StateFlow<PaymentState?> = _payment

    /**
     * This counter is internal and mutable like _syncStatus, and it starts at 0.
     */
    internal val _offlineStuck = MutableStateFlow(0)
    val offlineStuck: StateFlow<Int> = _offlineStuck

    val offlineAwaitingAccess: StateFlow<Boolean> = offlineRefs.awaitingAccess

    /**
     * staffRepo.currentShift() is called only once, on first read. Every later read returns that
     * same value for the life of this ViewModel.
     */
    val myShift by lazy { staffRepo.currentShift() }

    /**
     * Like myShift, posCtl.bill() runs once on first access and is cached from then on.
     */
    val bill by lazy { posCtl.bill() }

    fun updateActiveOrderItems(orderId: String, items: List<OrderItem>) {
        posCtl.updateLocalItems(orderId, items)
    }

    fun togglePendingClose(tableCode: String) {
        posCtl.togglePendingClose(tableCode)
    }

    fun togglePendingCloseByOrderId(orderId: String, tableCode: String) {
        posCtl.togglePendingCloseByOrderId(orderId, tableCode)
    }

    fun upsertOrderLocal(order: Order) {
        posCtl.upsertOrderLocal(order)
    }

    /**
     * force defaults to false and is passed to loadHallSilent unchanged.
     */
    fun loadHall(force: Boolean = false) {
        loadHallSilent(force)
    }

    data class ReadyRef(val orderId: String, val tableCode: String)
}
