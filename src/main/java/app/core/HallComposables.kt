package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.locale2.HallState
import app.orders2.Order
import app.pos.HallPanelUiState
import app.pos.HallTab
import app.pos.NewReservationInput
import app.pos.Reservation
import app.pos.TableCode

/**
 * The hall panel: the floor plan's tables, the location's reservations and the waiter calls, one tab
 * at a time, over the orders of the hall's location.
 */
object HallComposables {

    /** The panel as its decompiled callers (HallTabsBody) call it, with the composer passed in; [nowMs] is not shown. */
    @Suppress("UNCHECKED_CAST")
    fun ReservationSheet(
        hall: HallState, state: HallPanelUiState, items: List<*>, title: String, nowMs: Long,
        onSeatTable: Function1<*, *>, onCreate: Function1<*, *>, onOpenOrder: Function1<*, *>, onNoShow: Function1<*, *>,
        onConfirm: Function1<*, *>, onSeat: Function1<*, *>, onComplete: Function1<*, *>, onCancel: Function1<*, *>,
        onAssign: Function2<*, *, *>, onTab: Function1<*, *>, onDismissCall: Function1<*, *>, onClose: Function0<*>,
        isAdmin: Boolean, composer: Composer, flags: Int, mask: Int,
    ) {
        val panel: @Composable () -> Unit = {
            HallPanel(
                hall, state, items as List<Order>, title, onSeatTable as (String) -> Unit,
                onCreate as (NewReservationInput) -> Unit, onOpenOrder as (String) -> Unit, onNoShow as (Reservation) -> Unit,
                onConfirm as (Reservation) -> Unit, onSeat as (Reservation) -> Unit, onComplete as (Reservation) -> Unit,
                onCancel as (Reservation) -> Unit, onAssign as (Reservation, TableCode?) -> Unit, onTab as (HallTab) -> Unit,
                onDismissCall as (Order) -> Unit, onClose as () -> Unit, isAdmin,
            )
        }
        (panel as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    fun HallPanel(
        hall: HallState, state: HallPanelUiState, orders: List<Order>, title: String,
        onSeatTable: (String) -> Unit, onCreate: (NewReservationInput) -> Unit, onOpenOrder: (String) -> Unit,
        onNoShow: (Reservation) -> Unit, onConfirm: (Reservation) -> Unit, onSeat: (Reservation) -> Unit,
        onComplete: (Reservation) -> Unit, onCancel: (Reservation) -> Unit, onAssign: (Reservation, TableCode?) -> Unit,
        onTab: (HallTab) -> Unit, onDismissCall: (Order) -> Unit, onClose: () -> Unit, isAdmin: Boolean,
    ) {
        Column(Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()).testTag("hall-panel")) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${hall.title} · $title", style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onClose, modifier = Modifier.testTag("hall-close")) { Text(hall.close) }
            }
            if (state.loadFailed) Text(hall.info.errorText, Modifier.testTag("hall-load-failed"), color = MaterialTheme.colorScheme.error)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Staff without hall-admin rights see the scheme only.
                val tabs = if (isAdmin) HallTab.entries else listOf(HallTab.SCHEME)
                for (t in tabs) {
                    val label = when (t) { HallTab.SCHEME -> hall.schemeTab; HallTab.RESERVATIONS -> hall.reservationsTab; HallTab.CALLS -> hall.callsTab }
                    FilterChip(state.tab == t, { onTab(t) }, { Text(label) }, Modifier.testTag("pos-hall-tab-${t.name.lowercase()}"))
                }
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            when (state.tab) {
                HallTab.SCHEME -> HallScheme(hall, state, orders, onSeatTable, onOpenOrder)
                HallTab.RESERVATIONS -> ReservationList(hall, state, onCreate, onNoShow, onConfirm, onSeat, onComplete, onCancel, onAssign)
                HallTab.CALLS -> WaiterCallList(hall, orders.filter { it.waiterCalled }, onDismissCall, onOpenOrder)
            }
        }
    }

    /** The tables of each hall with their open order, if any: seat a new order or open the running one. */
    @Composable
    private fun HallScheme(hall: HallState, state: HallPanelUiState, orders: List<Order>, onSeatTable: (String) -> Unit, onOpenOrder: (String) -> Unit) {
        val halls = state.floorplan?.halls.orEmpty()
        if (halls.isEmpty()) Text(hall.noHalls)
        for (h in halls) {
            Text(h.name, style = MaterialTheme.typography.titleMedium)
            for (e in h.elements.filter { it.normalizedKind() == "table" && it.codeId != null }) {
                val code = e.codeId!!
                val order = orders.firstOrNull { it.tableCode == code }
                Row(Modifier.fillMaxWidth().testTag("hall-table-$code"), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(e.label ?: code)
                    if (order != null) OutlinedButton({ onOpenOrder(order.id) }) { Text(hall.openOrder) }
                    else OutlinedButton({ onSeatTable(code) }) { Text(hall.seat) }
                }
            }
        }
    }

    /** Reservations with the actions their status allows, the table they are assigned to, and the form for a new one. */
    @Composable
    private fun ReservationList(
        hall: HallState, state: HallPanelUiState, onCreate: ((NewReservationInput) -> Unit)?, onNoShow: (Reservation) -> Unit,
        onConfirm: (Reservation) -> Unit, onSeat: (Reservation) -> Unit, onComplete: (Reservation) -> Unit,
        onCancel: (Reservation) -> Unit, onAssign: (Reservation, TableCode?) -> Unit,
    ) {
        if (state.reservations.isEmpty()) Text(hall.noReservations)
        for (r in state.reservations) {
            ReservationRow(hall, r, state.tableCodes, r.id in state.busyReservationIds, onConfirm, onSeat, onComplete, onCancel, onAssign, onNoShow)
        }
        if (onCreate == null) return
        val name = remember { mutableStateOf("") }
        val start = remember { mutableStateOf("") }
        val guests = remember { mutableStateOf("2") }
        Text(hall.newReservation, style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(name.value, { name.value = it }, Modifier.testTag("hall-new-name"), label = { Text(hall.guestName) })
        OutlinedTextField(start.value, { start.value = it }, Modifier.testTag("hall-new-start"), label = { Text(hall.startTime) })
        OutlinedTextField(guests.value, { guests.value = it }, Modifier.testTag("hall-new-guests"), label = { Text(hall.partySize) })
        OutlinedButton(
            { onCreate(NewReservationInput(start = start.value.trim(), durationMinutes = 90, partySize = guests.value.toIntOrNull() ?: 1, name = name.value)) },
            Modifier.testTag("hall-new-create"),
            enabled = !state.creatingReservation && name.value.isNotBlank() && start.value.isNotBlank(),
        ) { Text(hall.create) }
    }

    /** One reservation with the actions its status allows and, while open, the tables it can be assigned to. */
    @Composable
    private fun ReservationRow(
        hall: HallState, r: Reservation, tableCodes: List<String>, busy: Boolean, onConfirm: (Reservation) -> Unit,
        onSeat: (Reservation) -> Unit, onComplete: (Reservation) -> Unit, onCancel: (Reservation) -> Unit,
        onAssign: (Reservation, TableCode?) -> Unit, onNoShow: (Reservation) -> Unit,
    ) {
        Column(Modifier.fillMaxWidth().padding(vertical = 4.dp).testTag("hall-reservation-${r.id}")) {
            Text("${r.name} · ${r.partySize} · ${r.start} · ${r.tableLabel ?: r.codeId ?: "—"} · ${r.status}")
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                val open = r.status == "pending" || r.status == "confirmed"
                if (r.status == "pending") TextButton({ onConfirm(r) }, enabled = !busy) { Text(hall.confirm) }
                if (open) TextButton({ onSeat(r) }, Modifier.testTag("hall-seat-${r.id}"), enabled = !busy) { Text(hall.seat) }
                if (r.status == "seated") TextButton({ onComplete(r) }, enabled = !busy) { Text(hall.complete) }
                if (open) TextButton({ onNoShow(r) }, enabled = !busy) { Text(hall.noShow) }
                if (open) TextButton({ onCancel(r) }, enabled = !busy) { Text(hall.cancel) }
            }
            if (r.status == "pending" || r.status == "confirmed") Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (code in tableCodes) FilterChip(
                    r.codeId == code, { onAssign(r, TableCode(code, code, r.locationId ?: "", false, "percentage", 0.0)) },
                    { Text(code) }, enabled = !busy,
                )
            }
        }
    }

    /** The reservation list as its decompiled restart lambda (FilterPanelContent) calls it; [nowMs], [onOpenOrder] and [onSeatTable] are not used. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun ReservationList(
        hall: HallState, state: HallPanelUiState, nowMs: Long, onConfirm: Function1<*, *>, onOpenOrder: Function1<*, *>,
        onSeat: Function1<*, *>, onComplete: Function1<*, *>, onCancel: Function1<*, *>, onAssign: Function2<*, *, *>,
        onNoShow: Function1<*, *>, onSeatTable: Function1<*, *>, isAdmin: Boolean, composer: Composer, flags: Int, mask: Int,
    ) {
        val list: @Composable () -> Unit = {
            ReservationList(
                hall, state, null, onNoShow as (Reservation) -> Unit, onConfirm as (Reservation) -> Unit, onSeat as (Reservation) -> Unit,
                onComplete as (Reservation) -> Unit, onCancel as (Reservation) -> Unit, onAssign as (Reservation, TableCode?) -> Unit,
            )
        }
        (list as (Composer, Int) -> Unit)(composer, 0)
    }

    /** One reservation row as its decompiled restart lambda (FilterSectionContent) calls it; [onOpenOrder] and [collapsed] are not used. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun ReservationRow(
        hall: HallState, r: Reservation, tableCodes: List<*>, busy: Boolean, onConfirm: Function1<*, *>, onOpenOrder: Function1<*, *>,
        onSeat: Function1<*, *>, onComplete: Function1<*, *>, onCancel: Function1<*, *>, onAssign: Function2<*, *, *>,
        onNoShow: Function1<*, *>, collapsed: Boolean, composer: Composer, flags: Int, mask: Int,
    ) {
        val row: @Composable () -> Unit = {
            ReservationRow(
                hall, r, tableCodes as List<String>, busy, onConfirm as (Reservation) -> Unit, onSeat as (Reservation) -> Unit,
                onComplete as (Reservation) -> Unit, onCancel as (Reservation) -> Unit, onAssign as (Reservation, TableCode?) -> Unit,
                onNoShow as (Reservation) -> Unit,
            )
        }
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    /** Orders whose guests call the waiter: open the order or dismiss the call. */
    @Composable
    private fun WaiterCallList(hall: HallState, calls: List<Order>, onDismissCall: (Order) -> Unit, onOpenOrder: (String) -> Unit) {
        if (calls.isEmpty()) Text(hall.noCalls)
        for (o in calls) Row(Modifier.fillMaxWidth().testTag("hall-call-${o.id}"), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton({ onOpenOrder(o.id) }) { Text(o.qrCodeName ?: o.tableCode ?: o.id) }
            TextButton({ onDismissCall(o) }) { Text(hall.dismiss) }
        }
    }
}
