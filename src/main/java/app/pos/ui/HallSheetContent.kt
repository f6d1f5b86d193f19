/*
 * Draws the hall panel sheet as a column: a title from hall.title, an optional subtitle, then
 * either a load-failure message or a line saying when the copy was taken, a row of three tab
 * buttons, an optional error message and the body for the selected tab. The value of tab.tab
 * drives both halves: the buttons compare it with HallTab constants, while the body is picked by
 * its ordinal. All three buttons report clicks through the one onTabSelect callback; the other
 * callbacks only pass through to the HallComposables body of the active tab.
 */
package app.pos.ui

import format.FormatUtils
import helpers.LayoutHelpers
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Lambda
import app.locale2.HallState
import app.dispatch2.L2_2
import app.dispatch2.S1_2
import app.dispatch2.a6_2
import app.pos.HallPanelUiState
import app.pos.HallTab
import app.core.HallComposables
import ui.SheetModifiers
import ui.Spacers
import q0.*

class HallSheetContent(
    val hall: HallState,
    val tab: HallPanelUiState,
    val items: List<*>,
    val title: String,
    val hallId: Long,
    val onSchemeTab: Function1<*, *>,
    val onReservationsTab: Function1<*, *>,
    val onCallsTab: Function1<*, *>,
    val isLoading: Boolean,
    val onItemClick: Function1<*, *>,
    val onAction: Function1<*, *>,
    val onRefresh: Function1<*, *>,
    val onClose: Function1<*, *>,
    val onSelect: Function2<*, *, *>,
    val onSwitch: Function1<*, *>,
    val callItems: List<*>,
    val onLoad: Function1<*, *>,
    val onTabSelect: Function1<*, *>
) : Lambda<Unit>(3), Function3<a0.v_2, q0.m_2, Int, Unit> {

    // Skips only when the masked bits equal exactly 16 and H() is true: changed 0x10 or 0x12 gives
    // 16, while 0x11 gives 17 and 0x50 gives 80, so those draw again.
    override fun invoke(scope: a0.v_2, composer: q0.m_2, changed: Int) {
        // Nothing changed since the last composition: skip the sheet content.
        if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
            (composer as q0.p_2).V()
            return
        }
        val modifier = C0.l_2.A
        // Built inside out: c_2.d with 1.0f is applied first, then a_2.k with 16f and a_2.m with
        // 24f, SheetModifiers.padded adds the padding read from the composer, and X0.M_2.A
        // attaches "hall-panel-sheet" last.
        val sheetModifier = X0.M_2.A(
            SheetModifiers.padded(
                androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 16f, 0.0f, 2
                    ), 0.0f, 0.0f, 0.0f, 24f, 7
                ),
                SheetModifiers.currentPadding(composer)
            ),
            "hall-panel-sheet"
        )
        val composerImpl = composer as q0.p_2
        // The column started here is ended by the LayoutHelpers.endLayout call at the end of
        // invoke; new column content belongs between the materialize call below and that call.
        composerImpl.a0(-483455358)
        val columnPolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, composerImpl)
        composerImpl.a0(-1323940314)
        val keyHash = composerImpl.P
        val localMap = composerImpl.q()
        val nodeFactory = W0.j_2.b
        val columnContent = U0.b0_2.i(sheetModifier)
        // Computed once and reused by the row block below, which does not read composerImpl.a
        // again; when it is not a q0.d_2, q0.q_2.J() runs and a NullPointerException is thrown, so
        // nothing after it is drawn.
        val validApplier = composerImpl.a is q0.d_2
        if (!validApplier) {
            q0.q_2.J()
            throw NullPointerException()
        }
        composerImpl.d0()
        // composerImpl.O chooses between p(nodeFactory) and p0(); the same flag also forces the
        // key-hash step below even when Q() already matches.
        if (composerImpl.O) {
            composerImpl.p(nodeFactory)
        } else {
            composerImpl.p0()
        }
        val setPolicy = W0.j_2.f
        q0.q_2.X(setPolicy, columnPolicy, composerImpl)
        val setLocalMap = W0.j_2.e
        q0.q_2.X(setLocalMap, localMap, composerImpl)
        val setKeyHash = W0.j_2.g
        // setKeyHash runs when O is true or Q() differs from the keyHash read before the node was
        // set up; otherwise nothing is written.
        if (composerImpl.O || composerImpl.Q() != keyHash) {
            LayoutHelpers.setKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
        }
        LayoutHelpers.materialize(0, columnContent, q0.x0_2(composerImpl), composerImpl, 2058660585)
        val strings = hall
        // The title is a fixed symbol prefix joined to hall.title through FormatUtils.concat.
        val titleText = FormatUtils.concat("\ud83d\uddfa ", strings.title)
        val titleStyle = S1_2.F(composerImpl).g
        a6_2.b(titleText, null, 0L, 0L, null, j1.k.M, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composerImpl, 196608, 0, 65502)
        // 12f parts the title from what follows and, further down, the tab row from the error
        // message and body; the smaller gaps use 8f.
        val largeGap = 12f
        Spacers.space(androidx.compose.foundation.layout.c_2.f(modifier, largeGap), composerImpl)
        val state = tab
        val subtitle = state.subtitle
        composerImpl.a0(1765004226)
        // With a null subtitle neither the text nor its 8f spacer appears, yet the surrounding a0
        // and u(false) calls still run.
        if (subtitle != null) {
            a6_2.b(subtitle, null, S1_2.C(composerImpl).w, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, S1_2.F(composerImpl).l, composerImpl, 0, 0, 65530)
            Spacers.space(androidx.compose.foundation.layout.c_2.f(modifier, 8f), composerImpl)
        }
        composerImpl.u(false)
        val loadFailed = state.loadFailed
        val info = strings.info
        // A failed load wins: info.errorText is shown and the freshness line is skipped even if
        // copyAtMs is set. Each branch opens its own a0 key and closes it with u(false).
        if (loadFailed) {
            composerImpl.a0(-1119125904)
            val errorText = info.errorText
            val errorColor = S1_2.C(composerImpl).w
            val errorStyle = S1_2.F(composerImpl).l
            a6_2.b(errorText, X0.M_2.A(modifier, "hall-load-failed"), errorColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, errorStyle, composerImpl, 48, 0, 65528)
            Spacers.space(androidx.compose.foundation.layout.c_2.f(modifier, 8f), composerImpl)
            composerImpl.u(false)
        } else {
            composerImpl.a0(1765023411)
            // A null copyAtMs draws no freshness line and no spacer; otherwise the value is read
            // as epoch milliseconds through toLong().
            val copyAt = state.copyAtMs
            if (copyAt != null) {
                val copyAtMs = copyAt.toLong()
                val now = System.currentTimeMillis()
                // The copy time and the current time are both put in the device's default zone, so
                // the same-day test below compares local calendar days on this device.
                val zone = ZoneId.systemDefault()
                val time = Instant.ofEpochMilli(copyAtMs).atZone(zone)
                val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
                // The date is only shown when the copy was not taken today.
                val timeText = time.format(DateTimeFormatter.ofPattern(if (time.toLocalDate() == today) "HH:mm" else "dd.MM HH:mm"))
                // Every "{time}" in the template is replaced: for a same-day copy at 14:05,
                // "Updated {time}" becomes "Updated 14:05"; a template without the placeholder is
                // shown unchanged.
                val freshnessText = info.freshnessTemplate.replace("{time}", timeText)
                val freshnessStyle = S1_2.F(composerImpl).o
                val freshnessColor = I0.q_2.b(0.6f, S1_2.C(composerImpl).q)
                a6_2.b(freshnessText, X0.M_2.A(modifier, "hall-copy-freshness"), freshnessColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, freshnessStyle, composerImpl, 48, 0, 65528)
                Spacers.space(androidx.compose.foundation.layout.c_2.f(modifier, 8f), composerImpl)
            }
            composerImpl.u(false)
        }
        val rowModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
        val smallGap = 8f
        val spacedBy = a0.k.g(smallGap)
        composerImpl.a0(693286680)
        // The row spaces its children by smallGap through a0.k.g and repeats the column's node
        // setup, with its own key hash and local map read from composerImpl.
        val rowPolicy = a0.g0_2.a(spacedBy, C0.b_2.Z, composerImpl)
        composerImpl.a0(-1323940314)
        val rowKeyHash = composerImpl.P
        val rowLocalMap = composerImpl.q()
        val rowContent = U0.b0_2.i(rowModifier)
        if (!validApplier) {
            q0.q_2.J()
            throw NullPointerException()
        }
        composerImpl.d0()
        if (composerImpl.O) {
            composerImpl.p(nodeFactory)
        } else {
            composerImpl.p0()
        }
        q0.q_2.X(setPolicy, rowPolicy, composerImpl)
        q0.q_2.X(setLocalMap, rowLocalMap, composerImpl)
        if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
            LayoutHelpers.setKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        LayoutHelpers.materialize(0, rowContent, q0.x0_2(composerImpl), composerImpl, 2058660585)
        val schemeTab = HallTab.SCHEME
        val current = state.tab
        // current is compared with each HallTab constant, so at most one of the three buttons is
        // marked selected; the body further down switches on current.ordinal instead.
        val schemeSelected = current == schemeTab
        composerImpl.a0(-947237394)
        val onTabSelect = this.onTabSelect
        // Each button's click handler is rebuilt only when the h() result is true or Q() returns
        // the very object held in empty; otherwise the earlier value is reused. A new one wraps
        // onTabSelect with an int (15, 16, 17 for the three buttons) and is passed to m0.
        val schemeChanged = composerImpl.h(onTabSelect)
        var schemeClick = composerImpl.Q()
        val empty = q0.l_2.a
        if (schemeChanged || schemeClick === empty) {
            schemeClick = W0.b0_2(15, onTabSelect)
            composerImpl.m0(schemeClick)
        }
        val onSchemeClick = schemeClick as Function0<*>
        composerImpl.u(false)
        // The scheme label comes from HallTabLabel with 0, while the reservations and calls labels
        // use L2_2 with 16 plus state and 17 plus callItems.
        app.dispatch2.D0_2.c(schemeSelected, onSchemeClick, y0.f_2.b(composerImpl, 2037381322, HallTabLabel(strings, 0)), X0.M_2.A(modifier, "pos-hall-tab-scheme"), false, null, null, null, null, null, null, null, composerImpl, 3456, 0, 4080)
        val reservationsSelected = current == HallTab.RESERVATIONS
        composerImpl.a0(-947227820)
        val reservationsChanged = composerImpl.h(onTabSelect)
        var reservationsClick = composerImpl.Q()
        if (reservationsChanged || reservationsClick === empty) {
            reservationsClick = W0.b0_2(16, onTabSelect)
            composerImpl.m0(reservationsClick)
        }
        val onReservationsClick = reservationsClick as Function0<*>
        composerImpl.u(false)
        app.dispatch2.D0_2.c(reservationsSelected, onReservationsClick, y0.f_2.b(composerImpl, 72571059, L2_2(strings, 16, state)), X0.M_2.A(modifier, "pos-hall-tab-reservations"), false, null, null, null, null, null, null, null, composerImpl, 3456, 0, 4080)
        val callsSelected = current == HallTab.CALLS
        composerImpl.a0(-947216499)
        val callsChanged = composerImpl.h(onTabSelect)
        var callsClick = composerImpl.Q()
        if (callsChanged || callsClick === empty) {
            callsClick = W0.b0_2(17, onTabSelect)
            composerImpl.m0(callsClick)
        }
        val onCallsClick = callsClick as Function0<*>
        composerImpl.u(false)
        val callItems = this.callItems
        app.dispatch2.D0_2.c(callsSelected, onCallsClick, y0.f_2.b(composerImpl, -630825198, L2_2(strings, 17, callItems)), X0.M_2.A(modifier, "pos-hall-tab-calls"), false, null, null, null, null, null, null, null, composerImpl, 3456, 0, 4080)
        // Ends the tab row; the following spacer, error text and body are laid out in the column
        // again.
        LayoutHelpers.endLayout(composerImpl, false, true, false, false)
        Spacers.space(androidx.compose.foundation.layout.c_2.f(modifier, largeGap), composerImpl)
        composerImpl.a0(1765069967)
        // state.error is independent of loadFailed, so both messages can show at once: the failure
        // text near the top and strings.errorMessage below the tabs.
        if (state.error) {
            val errorStyle = S1_2.F(composerImpl).l
            a6_2.b(strings.errorMessage, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, errorStyle, composerImpl, 0, 0, 65534)
            Spacers.space(androidx.compose.foundation.layout.c_2.f(modifier, smallGap), composerImpl)
        }
        composerImpl.u(false)
        // Branching on the ordinal means the body for 0, 1 and 2 follows HallTab's declaration
        // order, while the buttons above use the constants, so reordering the enum changes the
        // bodies but not the selected button.
        val tabIndex = current.ordinal
        val hallId = this.hallId
        val onSchemeTab = this.onSchemeTab
        val onCallsTab = this.onCallsTab
        val isLoading = this.isLoading
        when (tabIndex) {
            0 -> {
                composerImpl.a0(1765077243)
                // Besides items and title, the scheme body also receives onReservationsTab and
                // onCallsTab.
                HallComposables.HallScheme(strings, state, items, title, hallId, onSchemeTab, onReservationsTab, onCallsTab, isLoading, composerImpl, 584)
                composerImpl.u(false)
            }
            1 -> {
                composerImpl.a0(1765088186)
                // The reservations body gets onCallsTab and onSchemeTab along with its own item,
                // action and selection callbacks.
                HallComposables.ReservationList(strings, state, hallId, onItemClick, onCallsTab, onAction, onRefresh, onClose, onSelect, onSwitch, onSchemeTab, isLoading, composerImpl, 72, 0)
                composerImpl.u(false)
            }
            2 -> {
                composerImpl.a0(1765103464)
                // The calls body gets only callItems, hallId and onLoad.
                HallComposables.WaiterCallList(strings, callItems, hallId, onLoad, composerImpl, 72)
                composerImpl.u(false)
            }
            else -> {
                // Any other ordinal draws nothing but still opens and closes its group.
                composerImpl.a0(-1116271889)
                composerImpl.u(false)
            }
        }
        // Ends the column started at the top of invoke.
        LayoutHelpers.endLayout(composerImpl, false, true, false, false)
    }
}
