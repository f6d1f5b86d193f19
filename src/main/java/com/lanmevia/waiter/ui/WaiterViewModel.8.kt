package com.lanmevia.waiter.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AuthGateway
import auth.Failure
import auth.MfaController
import app.auth.MfaRequired
import app.auth.Success
import com.lanmevia.waiter.i18n.Strings
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import log.LoggerHolder
import app.orders2.Order
import orders.OrdersController
import orders.SendToKitchenTask
import app.orders2.WaiterCallLoop
import app.pos.DraftEntry
import pos.PosController
import app.pos.PosMenuUtils
import app.pos.ReservationStore
import app.pos.TableCode

class WaiterViewModel : ViewModel() {

    private var reservationsJob: Job? = null
    private var reservationsLoadedAt: Long = 0L
    internal val ordersCtl: OrdersController
    internal val gateway: AuthGateway
    private val mfa: MfaController
    internal val posCtl: PosController
    private val _auth: MutableStateFlow<AuthState>
    private val _activeOrderId: MutableStateFlow<String?>
    private val _tables: MutableStateFlow<TablesUi>
    private val reservationsRepo: ReservationStore
    private val _tableReservations: MutableStateFlow<Map<String, List<Any>>>
    private val s: Strings
    private val _payRequest: MutableStateFlow<String?>

    /** Loads reservations for every location, at most once a minute unless forced. */
    fun refreshTableReservations(force: Boolean) {
        val now = System.currentTimeMillis()
        // The throttle applies only to unforced calls: a second call within 60,000 ms of the last
        // load returns at once, while force=true skips the wait.
        if (!force && now - reservationsLoadedAt < 60_000) return
        // Even a forced call is dropped while a previous load is still running, so two jobs never
        // write the map at the same time.
        if (reservationsJob?.isActive == true) return
        val tables = ordersCtl.repository.state.value.locations.map { it.id }
        if (tables.isEmpty()) return
        // The timestamp is set before the loads run, so a load that fails still starts the
        // one-minute wait.
        reservationsLoadedAt = now
        reservationsJob = viewModelScope.launch {
            // Starts from the current map, so a location whose load fails keeps its earlier
            // reservations.
            val next = _tableReservations.value.toMutableMap()
            tables.forEach { table ->
                val result = runCatching { reservationsRepo.listReservations(table) }
                result.onSuccess { next[table] = it }
                if (result.isFailure) LoggerHolder.logger.warn(table)
            }
            // The map is published once, after every location has been tried.
            _tableReservations.value = next
        }
    }

    /** Clears the tables error and reloads orders, staff and tables. */
    fun reloadTables() {
        _tables.value = _tables.value.copy(tablesError = null)
        ordersCtl.reloadOrders()
        loadStaffAndTables()
    }

    /** Removes a line from the draft (no-op if it is not present). */
    fun removeLine(lineId: String) {
        val pos = posCtl
        val line = pos.uiStateFlow.value.lines.firstOrNull { it.id == lineId } ?: return
        pos.loadLineState(line) {
            val flow = pos.uiStateFlow
            val ui = flow.value
            flow.value = ui.copy(lines = ui.lines.filterNot { it.id == lineId })
            pos.scheduleSync()
        }
    }

    /** Opens an order and raises the checkout sheet for payment. */
    fun requestPayment(o: Order) {
        setActiveOrder(o)
        openOrder(o)
        _payRequest.value = o.id
    }

    /** Undo of [removeLine]: re-inserts a draft line at its former position. */
    fun restoreLine(line: DraftEntry, index: Int) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val current = flow.value
        // Does nothing if the line is already back, so a repeated undo cannot duplicate it.
        if (current.lines.none { it.id == line.id }) {
            val lines = current.lines.toMutableList()
            // An out-of-range index is clamped: index 7 with 3 lines inserts at 3, the end.
            val at = index.coerceIn(0, current.lines.size)
            lines.add(at, line)
            flow.value = current.copy(lines = lines)
            pos.appendItem(line)
            pos.scheduleSync()
        }
    }

    /**
     * Reopens the saved draft: its order when that order is still listed,
     * otherwise its table at the saved location, then restores the captured
     * cart, guest count and notes.
     */
    fun resumeDraft() {
        val pos = posCtl
        // With no saved draft there is nothing to resume.
        val src = pos.paymentStatusFlow.value ?: return
        val locationId = src.locationId
        val baseOrderId = src.tableId
        val guard = src.orderId

        var watched: Order? = null
        if (guard != null) {
            watched = pos.ordersController.let { ctl ->
                ctl.repository.state.value.orders.firstOrNull { o ->
                    Ta.t_2.j(o.id, guard) }
            }
        }

        if (watched == null) {
            val summary = pos.orderSummaries.firstOrNull { s -> s.id == baseOrderId }
            pos.reopenLocation(summary, locationId)
        } else {
            pos.openOrder(watched)
        }

        // Restore the captured cart, guest count and notes only while no order is active.
        val flow = pos.uiStateFlow
        val ui = flow.value
        if (ui.active && ui.activeOrder == null) {
            // A null saved value keeps what the current draft already has.
            val nextNotes = src.notes ?: ui.orderNotes
            val nextGuests = src.guests ?: ui.guestCount

            flow.value = ui.copy(
                lines = src.lines,
                orderNotes = nextNotes,
                guestCount = nextGuests
            )

            // The saved draft is cleared only after it was restored; if an order is active it
            // stays saved.
            pos.paymentStatusFlow.value = null
        }
    }

    /** Reloads the menu of the current location. */
    fun retryMenu() {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        val id = ui.location ?: return
        // The loading flag is set only when no categories are shown, so an existing menu stays
        // visible while it reloads.
        val menuMissing = ui.categories.isEmpty()

        flow.value = ui.copy(isLoadingMenu = menuMissing, menuError = null)
        pos.openLocation(id)
    }

    fun retryNotice(id: String) {
        val ctl = ordersCtl
        val notice = ctl.trustFlow.value.firstOrNull { n -> n.id == id } ?: return
        // The notice is removed before its retry runs; without a retry it is simply dismissed.
        ctl.removePendingTrust(id)
        val retry = notice.retry
        if (retry != null) retry()
    }

    /** Resends the queued offline orders. */
    fun retryOfflineOrders() {
        syncOfflineOrders(true)
    }

    fun selectGuest(n: Int) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        // Out-of-range guest numbers are clamped: 7 with 4 slots gives 4, and -1 gives 0.
        val safeN = n.coerceIn(0, ui.guestSlots())

        flow.value = ui.copy(activeGuestNumber = safeN)
    }

    fun selectTable(table: TableCode?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        flow.value = ui.copy(currentTable = table)
    }

    fun sendToKitchen(o: Order) {
        val ctl = ordersCtl
        ctl.updateStatus(o, "in_progress", onSuccess = SendToKitchenTask(ctl, o))
    }

    /** Records the order the shell has open (or null when none is). */
    fun setActiveOrder(order: Order?) {
        _activeOrderId.value = order?.id
    }

    /**
     * Records whether the app is in the foreground; coming back to the
     * foreground restarts the call loop when enabled and refreshes.
     */
    fun setForeground(foreground: Boolean) {
        val ctl = ordersCtl
        val flow = ctl.isForeground
        // Read before the write, so the call loop starts only when switching from background, not
        // on repeated foreground calls.
        val wasBackground = !flow.value
        flow.value = foreground
        if (foreground && wasBackground && ctl.pulseEnabled) {
            val loop = WaiterCallLoop(ctl)
            ctl.scope.launch(block = loop)
        }
        // These run on every foreground call, even when the app was already in the foreground.
        if (foreground) ctl.onForeground()
        if (foreground) refreshFromInbox()
    }

    fun setGuests(n: Int?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        // Null, zero and negative counts clear the guest count; 150 becomes 99.
        val next = n?.takeIf { it > 0 }?.coerceAtMost(99)

        val minGuest = PosMenuUtils.seatCount(next, ui.lines + ui.sentLines)
        // An active guest above the seat count resets to 0: guest 5 with 3 seats becomes 0.
        val nextActive = ui.activeGuestNumber.takeIf { it <= minGuest }

        flow.value = ui.copy(guestCount = next, activeGuestNumber = nextActive ?: 0)
        pos.scheduleSync()
    }

    fun setLineNote(lineId: String, note: String?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value
        // Trimmed and cut to 140 characters; a blank note is stored as null.
        val fixed = note?.trim()?.take(140)?.takeIf { it.isNotEmpty() }

        // Unknown line ids leave the state untouched and trigger no sync.
        if (ui.lines.none { it.id == lineId }) return

        val nextLines = ui.lines.map { line ->
            if (line.id != lineId) line else line.copy(note = fixed)
        }

        flow.value = ui.copy(lines = nextLines)
        pos.scheduleSync()
    }

    /** Sets the orders location filter. */
    fun setLocationFilter(locationId: String?) {
        val ctl = ordersCtl
        val filters = ctl.uiState
        filters.value = filters.value.copy(locationFilter = locationId)
    }

    /** Sets the orders "mine only" filter. */
    fun setMineOnly(on: Boolean) {
        val filters = ordersCtl.uiState
        filters.value = filters.value.copy(mineOnly = on)
    }

    /** Sets the draft's order notes, cut to 500 characters. */
    fun setOrderNotes(text: String?) {
        val pos = posCtl
        val flow = pos.uiStateFlow
        val ui = flow.value

        flow.value = ui.copy(
            orderNotes = text?.take(500)
        )

        pos.scheduleSync()
    }

    /** Sets the orders status filter. */
    fun setStatusFilter(statusState: String?) {
        val ctl = ordersCtl
        val filters = ctl.uiState
        filters.value = filters.value.copy(statusFilter = statusState)
    }

    /** Sets the tables "mine only" filter. */
    fun setTablesMineOnly(on: Boolean) {
        _tables.value = _tables.value.copy(mineOnly = on)
    }

    /** Signs in; returns an error message, or null on success or when a second factor is needed. */
    suspend fun signIn(username: String, password: String): String? {
        try {
            // Only the username is trimmed; the password is passed exactly as typed.
            val userValue = username.trim()
            val result = gateway.signIn(userValue, password)
            return when (result) {
                is Success -> {
                    _auth.value = AuthState.SignedIn
                    onSignedIn()
                    null
                }
                is MfaRequired -> {
                    // Returns null just as on success; the pending challenge is what tells the two
                    // apart.
                    mfa.challenge.value = result.challenge
                    null
                }
                is Failure -> {
                    val err = result.error
                    LoggerHolder.logger.error(result.reason.code)
                    signInError(err)
                }
            }
        } catch (e: Throwable) {
            LoggerHolder.logger.error()
            return signInError(e)
        }
    }
}
