/*
 * Builds MainActivity's composable root. It collects the activity view model's flows as
 * lifecycle-aware state and keeps local UI state: which sheets are open and which order is
 * current, selected for payment, printing or an action. It passes all of this positionally to
 * ContentLambda inside a full-screen Surface. Effects keyed on view model requests update that
 * state and then tell the view model the request was handled. POS access is worked out from staff
 * access before anything renders.
 */
package com.lanmevia.waiter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.orders2.Order
import app.orders2.RoleScopes
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.i18n.I18n
import com.lanmevia.waiter.i18n.posStrings
import com.lanmevia.waiter.shift.ShiftStrings
import com.lanmevia.waiter.ui.screens.ordersStrings
import java.util.Locale

/**
 * Opt-in is required for testTagsAsResourceId, which is set on the Surface below.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal class MainActivityOnCreateLambda(
    private val activity: MainActivity,
) {
    @Composable
    operator fun invoke() {
        // Captured on first composition and not read again while this composition lives, so the
        // strings and shift strings stay in that language.
        val language = remember { Locale.getDefault().language }
        val strings = remember { I18n.strings(language) }
        // Keyed on strings, which is itself remembered without keys, so these derived tables are
        // built once per composition.
        val os = remember(strings) { ordersStrings(strings) }
        val ps = remember(strings) { posStrings(strings) }
        val c = LocalContext.current

        // App mode. Read once; held as live state.
        val mode = remember { mutableStateOf(AppModePrefs.get(c)) }

        // Each flow is collected only while the lifecycle is at least STARTED. Most are passed on
        // as State objects, so their values are read wherever they are handed.
        val auth = activity.vm.auth.collectAsStateWithLifecycle()
        val staff = activity.vm.staff.collectAsStateWithLifecycle()
        val orders = activity.vm.orders.collectAsStateWithLifecycle()
        val tables = activity.vm.tables.collectAsStateWithLifecycle()
        val detail = activity.vm.detail.collectAsStateWithLifecycle()
        val taking = activity.vm.taking.collectAsStateWithLifecycle()
        val wsState = activity.vm.wsState.collectAsStateWithLifecycle()
        val hall = activity.vm.hall.collectAsStateWithLifecycle()
        val canHallAdmin = activity.vm.canHallAdmin.collectAsStateWithLifecycle()
        val reservations = activity.vm.tableReservations.collectAsStateWithLifecycle()
        val attention = activity.vm.attention.collectAsStateWithLifecycle()
        val banner = activity.vm.banner.collectAsStateWithLifecycle()
        val openOrderRequest by activity.vm.openOrderRequest.collectAsStateWithLifecycle()
        val pendingDraft = activity.vm.pendingDraft.collectAsStateWithLifecycle()
        val online = activity.vm.online.collectAsStateWithLifecycle()
        val offlinePending = activity.vm.offlineOrdersCount.collectAsStateWithLifecycle()
        val offlineStuck = activity.vm.offlineStuck.collectAsStateWithLifecycle()
        val offlineAwaiting = activity.vm.offlineAwaitingAccess.collectAsStateWithLifecycle()
        val shift = activity.vm.myShift.ui.collectAsStateWithLifecycle()
        val shiftStrings = remember { ShiftStrings.forLocale(language) }
        // Set only to true, and only here, when a non-null open-order request arrives; a null
        // request leaves it unchanged.
        val jumpTo = remember { mutableStateOf(false) }
        LaunchedEffect(openOrderRequest) {
            if (openOrderRequest != null) jumpTo.value = true
        }
        val showOrderSheet = remember { mutableStateOf(false) }
        val unconfirmed = activity.vm.unconfirmed.collectAsStateWithLifecycle()
        val writerTrust = activity.vm.writerTrust.collectAsStateWithLifecycle()
        val staffAccess by activity.vm.staffAccess.collectAsStateWithLifecycle()
        // POS UI must never render without an explicit POS scope. Unknown access →
        // hasPosScope = false.
        val hasPosScope: Boolean =
            staffAccess?.let { sp ->
                when {
                    // Owner access decides before any other check, even when the tier is courier.
                    sp.isOwner -> true
                    // Trace: a tier of " Courier " is trimmed and matched case-insensitively,
                    // giving false. Otherwise null sections give true and an empty list gives
                    // false. A list of [" Bar "] gives true only if "bar" is in
                    // RoleScopes.posScopes.
                    sp.tier
                        ?.trim()
                        .orEmpty()
                        .equals("courier", ignoreCase = true) -> false
                    else -> sp.sections?.let { it.isNotEmpty() && it.any { s -> s.trim().lowercase() in RoleScopes.posScopes } } ?: true
                }
            } ?: false
        val orderLifecycleActions = activity.vm.lifecycleActions.collectAsStateWithLifecycle()
        // The order the staff member is working in.
        val currentOrder = remember { mutableStateOf<Order?>(null) }
        val payOrder = remember { mutableStateOf<Order?>(null) }
        val printOrder = remember { mutableStateOf<Order?>(null) }
        val actionOrder = remember { mutableStateOf<Order?>(null) }
        val printState = activity.vm.bill.print.collectAsStateWithLifecycle()
        // Switching to another order drops the per-order selections.
        LaunchedEffect(currentOrder.value?.id) {
            // Keyed on the id rather than the Order, so a fresher copy of the same order keeps
            // these selections. A change to or from null also clears them.
            printOrder.value = null
            actionOrder.value = null
        }
        val showPaySheet = remember { mutableStateOf(false) }
        val pendingMessage = remember { mutableStateOf<String?>(null) }
        val confirmOrder = remember { mutableStateOf<Order?>(null) }
        val showShift = remember { mutableStateOf(false) }
        val showTables = remember { mutableStateOf(false) }
        val showScanner = remember { mutableStateOf(false) }
        val showReservations = remember { mutableStateOf(false) }
        val authHandled = remember { mutableStateOf(false) }
        val scanResult = activity.vm.scanResult.collectAsStateWithLifecycle()

        // Any change of auth, including the first composition, marks it as not yet handled.
        LaunchedEffect(auth.value) {
            authHandled.value = false
        }
        // A requested order opens its sheet on top of everything else.
        LaunchedEffect(openOrderRequest) {
            val request = openOrderRequest ?: return@LaunchedEffect
            showTables.value = false
            showPaySheet.value = false
            showOrderSheet.value = true
            currentOrder.value = request
            // Consumed last, after the sheets and the current order are set. If that clears the
            // request, the relaunched effect exits at the null check.
            activity.vm.consumeOpenOrderRequest()
        }
        val activeOrderId by activity.vm.activeOrderId.collectAsStateWithLifecycle()
        val payOpen by activity.vm.payRequest.collectAsStateWithLifecycle()
        // Resolve the requested order from the live board.
        LaunchedEffect(payOpen, orders.value.orders) {
            // Keyed on the board as well, so a request for "A7" made before A7 is loaded waits.
            // The first board update that contains A7 selects it, and only then is the request
            // consumed.
            val id = payOpen ?: return@LaunchedEffect
            orders.value.orders.firstOrNull { it.id == id }?.let { fresh ->
                currentOrder.value = fresh
                payOrder.value = fresh
                activity.vm.consumePayRequest()
            }
        }
        // Remembers the last active id applied until the request is cleared. Until then a later
        // run for the same id is skipped, so the same order is not reselected on every board update.
        var ownTarget by remember { mutableStateOf<String?>(null) }
        LaunchedEffect(activeOrderId, orders.value.orders) {
            // A null id forgets the last target, so a later request for the same id is applied
            // again.
            val id = activeOrderId ?: run { ownTarget = null; return@LaunchedEffect }
            if (ownTarget == id) return@LaunchedEffect
            // Example: for id "B2" with B2 absent, nothing happens and ownTarget stays null. Once
            // B2 appears it becomes current, ownTarget becomes "B2" and the active id is cleared.
            orders.value.orders.firstOrNull { it.id == id }?.let { mine ->
                ownTarget = id
                currentOrder.value = mine
                activity.vm.setActiveOrder(null)
            }
        }

        // Fills the screen, pads for the system bars, and exposes Compose test tags as resource
        // ids to UI test tools.
        Surface(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .windowInsetsPadding(WindowInsets.systemBars)
                    .semantics { testTagsAsResourceId = true },
        ) {
            // Arguments are positional, so their order must match ContentLambda's constructor. The
            // instance is rebuilt on every recomposition of this block and invoked at once.
            // hasPosScope is passed as a plain Boolean, while most others are passed as State
            // holders.
            ContentLambda(
                strings,
                activity,
                language,
                ps,
                os,
                hasPosScope,
                shiftStrings,
                mode,
                c,
                auth,
                authHandled,
                orders,
                currentOrder,
                wsState,
                showTables,
                staff,
                tables,
                canHallAdmin,
                writerTrust,
                pendingMessage,
                reservations,
                showReservations,
                showPaySheet,
                attention,
                showOrderSheet,
                offlinePending,
                online,
                offlineAwaiting,
                offlineStuck,
                pendingDraft,
                taking,
                jumpTo,
                shift,
                unconfirmed,
                detail,
                confirmOrder,
                showShift,
                printOrder,
                actionOrder,
                orderLifecycleActions,
                payOrder,
                printState,
                hall,
                banner,
                showScanner,
                scanResult,
            )()
        }
    }
}
