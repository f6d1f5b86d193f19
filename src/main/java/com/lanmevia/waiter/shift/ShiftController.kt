/*
 * Keeps the "My shift" screen state in one MyShiftUi flow, which three paths write to: loading,
 * clocking, and values derived from orders. Changes to the staff uid start either a reset or
 * refresh(). refresh() loads the clock policy, the venue time zone and several months of shifts,
 * then sets status, plan, gate and radius. perform() sends a clock action and then calls refresh()
 * again. Any emission of orders or staff recomputes totals and the reminder locally. loadJob and
 * zoneCache carry state across loads, and both are reset when the employee becomes null.
 */
package com.lanmevia.waiter.shift

import android.app.Application
import android.util.Log
import app.orders2.ApiClient
import app.orders2.LocationInfo
import app.orders2.LocationProfile
import app.orders2.OrdersState
import app.orders2.ResolvedEmployee
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId

/**
 * UI ↔ domain для экрана «Моя смена». Статус и план приходят с сервера — UI лишь зовёт команды и
 * рисует то, что вернул сервер. После отметки статус переснимается с сервера.
 */
class ShiftController(
    private val app: Application,
    private val scope: CoroutineScope,
    private val s3: ApiClient,
    private val orders: StateFlow<OrdersState>,
    private val staff: StateFlow<ResolvedEmployee?>,
) {
    private val api = ShiftApi(s3.sessions)
    private val prefs = ShiftPrefs(app)

    /**
     * The initial "today" uses the device zone, because the venue zone is only known after the
     * first refresh().
     */
    private val _ui = MutableStateFlow(MyShiftUi(today = ShiftLogic.todayIn(ZoneId.systemDefault(), Instant.now())))
    val ui: StateFlow<MyShiftUi> = _ui.asStateFlow()

    // Таймзоны заведений по id; null — у заведения зона не задана.
    private val zoneCache = HashMap<String, String?>()

    /**
     * Holds the latest refresh() coroutine. A new refresh() or a logout cancels it, so a stale
     * load cannot overwrite newer state.
     */
    private var loadJob: Job? = null

    init {
        // Смена сотрудника (вход/выход) — по ResolvedEmployee.uid.
        scope.launch {
            // This emits only when the uid changes, so a new role for the same uid does not update
            // isOwner. A null value clears every field back to defaults and empties zoneCache, so
            // the next employee starts fresh.
            staff.distinctUntilChangedBy { it?.uid }.collect { me ->
                if (me == null) {
                    loadJob?.cancel()
                    zoneCache.clear()
                    _ui.value = MyShiftUi(today = ShiftLogic.todayIn(ZoneId.systemDefault(), Instant.now()))
                } else {
                    _ui.update { it.copy(isOwner = me.role == "owner") }
                    refresh()
                }
            }
        }
        // Итоги/напоминание — локально из уже загруженных заказов.
        scope.launch {
            // This runs on every emission of either flow, including the first one. refresh() also
            // calls recomputeDerived directly, because status changes do not pass through these
            // flows.
            combine(orders, staff) { o, s -> o to s }.collect { (o, s) -> recomputeDerived(o, s) }
        }
    }

    /** Перезагрузить смену, политику гейта и таймзону заведения. */
    fun refresh() {
        // Without a signed-in employee there is nothing to load, and the current UI is left
        // unchanged.
        val me = staff.value ?: return
        loadJob?.cancel()
        loadJob = scope.launch {
            _ui.update { it.copy(loading = true) }
            try {
                // A policy failure is not fatal. dto stays null, the zone falls back as described
                // in resolveZone, and the current gate and radius are kept.
                val dto = runCatching { api.clockPolicy() }
                    .onFailure { Log.w(TAG, "clock policy", it) }
                    .getOrNull()
                val zone = resolveZone(dto?.locationId)
                val today = ShiftLogic.todayIn(zone, Instant.now())
                // Смены за месяцы из clockMonths — параллельно.
                val months = ShiftLogic.clockMonths(today)
                // All month requests start before any is awaited, so they run at the same time.
                // Each result is wrapped in a Result, so one failure does not cancel the others.
                val calls = months.map { month -> scope.async { runCatching { api.listShifts(month) } } }
                    .map { it.await() }
                // Первый месяц обязателен; ошибки остальных — пустые списки.
                val firstMonthShifts: List<StaffShift> = calls.first().getOrThrow()
                val otherMonthsShifts: List<StaffShift> = calls.drop(1).flatMap { r ->
                    r.getOrNull() ?: emptyList()
                }
                val allShifts: List<StaffShift> = firstMonthShifts + otherMonthsShifts
                val my = ShiftLogic.openShiftOf(allShifts, me.uid)
                val plan = ShiftLogic.plannedFor(allShifts, me.uid, today)

                _ui.update {
                    // Status is computed against the current instant, so how long the shift has
                    // lasted matches the moment of the update.
                    val status = ShiftLogic.statusOf(my, Instant.now())
                    // Нет политики — оставляем прежние гейт и радиус.
                    val newGate = dto?.let { d -> ClockGate.parse(d.clockGate) } ?: it.gate
                    val newRadius = dto?.clockGateRadiusM ?: it.radiusM
                    it.copy(
                        loading = false, loaded = true, loadFailed = false,
                        status = status, plannedToday = plan,
                        gate = newGate, radiusM = newRadius,
                        zone = zone, today = today,
                    )
                }
                recomputeDerived(orders.value, staff.value)
            } catch (e: Exception) {
                // Cancellation is rethrown so that a replaced or cancelled load ends quietly
                // instead of showing loadFailed.
                if (e is CancellationException) throw e
                Log.w(TAG, "shift load", e)
                // Ошибка загрузки, а не «нет смены».
                _ui.update { it.copy(loading = false, loadFailed = true) }
            }
        }
    }

    /** Отметка; если нужна геолокация, а разрешения нет — сначала спросим его. */
    fun requestClock(action: ClockAction) {
        val cur = _ui.value
        // Ignores taps while a clock action is in progress, so only one request is in flight at a
        // time.
        if (cur.busy != null) return
        // A terminal proof only counts while activeProof returns it for the current time. A valid
        // proof can change whether location is required.
        val terminal = cur.activeProof(System.currentTimeMillis()) != null
        if (ShiftLogic.geoNeed(cur.gate, terminal) == GeoNeed.REQUIRED && !ShiftGeo.granted(app)) {
            // The action is parked in geoAsk. onGeoPermissionResult later performs it, whether or
            // not permission was granted.
            _ui.update { it.copy(error = null, geoAsk = action) }; return
        }
        perform(action)
    }

    fun dismissGeoAsk() { _ui.update { it.copy(geoAsk = null) } }

    fun onGeoPermissionResult() {
        // Does nothing if no action is waiting, for example after dismissGeoAsk.
        val a = _ui.value.geoAsk ?: return
        _ui.update { it.copy(geoAsk = null) }
        perform(a)
    }

    private fun perform(action: ClockAction) {
        scope.launch {
            // The state is captured before busy is set, so the gate, proof and zone used for the
            // request are those seen at tap time.
            val cur = _ui.value
            val now = System.currentTimeMillis()
            val proof = cur.activeProof(now)
            _ui.update { it.copy(busy = action, error = null, lastAttempt = action, done = null) }
            // Нужны ли координаты — решает гейт и наличие валидного терминала.
            val geo = when (ShiftLogic.geoNeed(cur.gate, proof != null)) {
                GeoNeed.NONE -> null
                // Ошибка геолокации не прерывает отметку: шлём без координат.
                else -> runCatching { ShiftGeo.current(app) }.getOrNull()
            }
            // The request is dated by the venue zone from the last load, not by the device zone.
            val today = ShiftLogic.todayIn(cur.zone, Instant.now())
            try {
                // После отметки статус переснимается с сервера.
                api.clock(action, today, geo, proof)
                _ui.update {
                    it.copy(
                        busy = null,
                        done = action,
                        terminalProof = if (proof != null) null else it.terminalProof,
                    )
                }
                refresh()
            } catch (e: ShiftApiException) {
                // The HTTP status and body are turned into a typed ClockError, and that error
                // drives the state changes below.
                val err = ShiftLogic.parseClockError(e.status, e.body)
                _ui.update { cur2 ->
                    cur2.copy(
                        busy = null,
                        error = err,
                        // Гейт-отказ — обновим гейт/радиус из ответа.
                        gate = when {
                            err is ClockError.OutsideLocation ->
                                if (cur2.gate == ClockGate.TERMINAL) ClockGate.TERMINAL else ClockGate.STRICT
                            err == ClockError.TerminalRequired -> ClockGate.TERMINAL
                            else -> cur2.gate
                        },
                        radiusM = (err as? ClockError.OutsideLocation)?.radiusM ?: cur2.radiusM,
                        terminalProof = if (err == ClockError.InvalidTerminal) null else cur2.terminalProof,
                    )
                }
                // Конфликт статуса — переснимем статус с сервера.
                if (err is ClockError.AlreadyIn || err == ClockError.NotIn ||
                    err == ClockError.AlreadyOnBreak || err == ClockError.NotOnBreak
                ) refresh()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.w(TAG, "clock ${action.wire}", e)
                // Errors that are not ShiftApiException, such as I/O failures, are shown as a
                // network error. The state is not reloaded.
                _ui.update { it.copy(busy = null, error = ClockError.Network) }
            }
        }
    }

    /** Разобрать QR терминала и сохранить proof. */
    fun onTerminalQr(raw: String): Boolean {
        val proof = ShiftLogic.parseTerminalProof(raw)
        // A QR code that cannot be parsed leaves any earlier proof in place and only shows an
        // error.
        if (proof == null) { _ui.update { it.copy(error = ClockError.InvalidTerminal) }; return false }
        // terminalProofAt records the scan time, which activeProof later compares against the
        // current time.
        _ui.update { it.copy(error = null, terminalProof = proof, terminalProofAt = System.currentTimeMillis()) }
        return true
    }

    fun clearMessage() { _ui.update { it.copy(error = null, done = null) } }

    fun dismissReminderToday() {
        // The dismissal is stored for the current "today", so a new day can show the reminder
        // again.
        prefs.dismissReminder(_ui.value.today)
        _ui.update { it.copy(reminder = false) }
    }

    /** Итоги + напоминание из уже загруженных заказов/службы — мгновенно, без транспорта. */
    private fun recomputeDerived(orders: OrdersState, me: ResolvedEmployee?) {
        val cur = _ui.value
        val now = Instant.now()
        // The totals window starts at the open shift's since time. With no shift, it starts at the
        // start of the venue day, or at the current instant if that cannot be computed, which
        // makes the window empty.
        val since: Instant = when (val s = cur.status) {
            is ShiftStatus.OnShift -> s.since
            is ShiftStatus.OnBreak -> s.since
            ShiftStatus.NotStarted -> runCatching {
                ShiftLogic.startOfDay(cur.today, cur.zone)
            }.getOrElse { now }
        }
        val totals = ShiftTotalsLogic.compute(orders.orders, me?.uid, since, now)
        val reminder = ShiftLogic.shouldRemind(
            enabled = cur.loaded, status = cur.status,
            remindLeadMinutes = ShiftTotalsLogic.myOpenOrders(orders.orders, me?.uid),
            gpsGranted = cur.plannedToday.isNotEmpty(),
            gate = cur.gate, today = cur.today,
            dismissedOn = prefs.reminderDismissedOn(), onMidnight = cur.isOwner,
        )
        // Валюта — у выбранного заведения, иначе прежняя.
        val currency = pickLocation(orders.locations, null)?.currency ?: cur.currency
        _ui.update { it.copy(totals = totals, reminder = reminder, currency = currency) }
    }

    /**
     * The lookup tries the location with the matching id, then the only location, then the first
     * one. For example, with two locations and no matching id, the first is returned. An empty
     * list gives null.
     */
    private fun pickLocation(list: List<LocationInfo>, selectedId: String?): LocationInfo? =
        list.firstOrNull { it.id == selectedId } ?: list.singleOrNull() ?: list.firstOrNull()

    /** IANA-таймзона выбранного заведения. null/ошибка -> локальная зона устройства. */
    private suspend fun resolveZone(locationId: String?): ZoneId {
        // If no location is known, the id from the policy is used as is. Without either, the
        // device zone is returned.
        val id = pickLocation(orders.value.locations, locationId)?.id ?: locationId
            ?: return ZoneId.systemDefault()
        // A cached null means the venue has no zone, so the device zone is used without a network
        // call.
        if (zoneCache.containsKey(id)) return ShiftLogic.zoneOf(zoneCache[id], ZoneId.systemDefault())
        val tz = runCatching {
            val uid = s3.sessions.getSubject()
            val raw = s3.fetchText("data.backend.example", "users/$uid/locations/$id/profile.location.json")
            SHIFT_JSON.decodeFromString(LocationProfile.serializer(), raw).timezone
        }.onSuccess { zoneCache[id] = it }.getOrNull()
        return ShiftLogic.zoneOf(tz, ZoneId.systemDefault())
    }

    private companion object {
        const val TAG = "ShiftController"
    }
}
