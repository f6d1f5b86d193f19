/*
 * Packs many small zero-argument callbacks into one class: each instance holds two untyped values
 * and an integer kind, and invoke casts both values to the types that kind expects before acting.
 * Most kinds pass second to a lambda held in first, write a value into a Compose MutableState,
 * dispatch an update to a PrintService's printer store, or start an Android activity. Each kind
 * must be paired with values of matching types.
 */
package app.orders.ui2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import app.bill.TransferCandidate
import app.drawer.DrawerAction
import app.items.SourceOverride
import app.items.SourceUpdate
import app.pos.CdnMenuItem
import app.options.OptionItem
import app.options.OptionRow
import app.orders2.CellHandler
import app.orders2.CourseGroup
import app.orders2.CustomerData
import app.orders2.MenuItemDto
import app.pairing.LanPairState
import app.pairing.PairingController
import app.pos.TableCode
import print.PrintService
import print.PrinterProfile
import app.receiving.PurchaseOrderBasis
import app.rows.RowEntry
import app.stock.OpenStocktake
import app.stocktake.Discrepancy
import app.stocktake.StProduct
import app.store.StoreUpdate
import app.obveren.SessionState
import app.obveren.ShellViewModel
import app.obveren.TsdHost
import app.tsd.BlockedItem
import app.tsd.MoveType
import app.tsd.store.ReasonInfo
import com.lanmevia.tsd.shell.TsdActivity
import java.io.IOException

/** Zero-argument callback; [kind] selects which action runs on [first] and [second]. */
class ActionRunner(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : () -> Unit {

    /**
     * Builds a kind 26 runner with state as first and fragment as second, the order that branch
     * casts them in.
     */
    constructor(fragment: androidx.fragment.app.D_2, entry: w2.j_2, state: w2.l_2) : this(state, 26, fragment)

    constructor(state: w2.l_2, entry: w2.j_2, flag: Boolean) : this(state, 22, entry)

    /**
     * Values are cast only here, so a kind paired with values of other types throws
     * ClassCastException when the callback fires, not when it is built.
     */
    override fun invoke() {
        when (kind) {
            0 -> { val body = first as (List<String>) -> Unit; body((second as CourseGroup).heldLineIds) }
            1 -> { val body = first as (CellHandler) -> Unit; body(second as CellHandler) }
            2 -> {
                val context = first as Context; val c = second as CustomerData
                // runCatching absorbs the ActivityNotFoundException that startActivity throws when
                // no app handles mailto, so the tap then does nothing.
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${c.email}")),
                    )
                }
            }
            3 -> {
                val context = first as Context; val address = second as String
                runCatching {
                    // The address is percent-encoded so spaces, ampersands and hash signs stay
                    // inside the query value, for example 1 Main St becomes 1%20Main%20St; a
                    // failed start is absorbed as in kind 2.
                    val uri = Uri.parse(
                        "https://www.google.com/maps/search/?api=1&query=${Uri.encode(address)}",
                    )
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            4 -> {
                val nav = first as NavigationController; val weighingIntentId = second as MutableState<String?>
                nav.onDismiss()
                (weighingIntentId as MutableState<String?>).value = null
            }
            5 -> { // Groups the map's keys by their value and reports each group once.
                val items = first as Map<String, String>; val toggleAccessory = second as (List<String>, String) -> Unit
                // Example: {a to X, b to X, c to Y} groups into X to [a, b] and Y to [c], so
                // toggleAccessory runs twice, first with ([a, b], X), groups keeping the order
                // their names first appear.
                val grouped = items.entries.groupBy({ (_, name) -> name }, { it.key })
                grouped.forEach { (name, ids) -> toggleAccessory(ids, name) }
            }
            6 -> {
                val draft = second as MenuItemDto; val body = first as (List<Any?>) -> Unit
                body(listOf(draft))
            }
            7 -> {
                val body = first as (List<OrderFile>) -> Unit; body(second as List<OrderFile>)
            }
            8 -> {
                val set = first as s0.b_2; val composition = second as q0.u_2
                val values = set.B
                val size = set.A
                // Only the first A slots of B are passed on, so slots past A are never read even
                // if the array is longer.
                for (index in 0 until size) {
                    composition.y(values[index] as Any)
                }
            }
            9 -> {
                val target = second as MutableState<TransferCandidate?>; val value = first as TransferCandidate
                target.value = value
            }
            10 -> {
                val tag = first as PrintService; val initialProfile = second as PrinterProfile
                // Kinds 10, 13 and 14 each wrap second in a StoreUpdate with a fixed code of 21,
                // 22 or 23 and dispatch it to the printer store.
                tag.printerStore.dispatch(
                    StoreUpdate(21, initialProfile),
                )
            }
            11 -> {
                val content = first as PrintService; val openDrawerAction = second as DrawerAction
                content.printerStore.dispatch(SourceUpdate(openDrawerAction, 1))
            }
            12 -> {
                val value = first as PrintService; val btRefresh = value.pairing as PairingController
                val fp = btRefresh.pinnedCertChange.value
                val armed = btRefresh.state.value.certChanged
                // The certificate change is cleared if the current state flags one or the pinned
                // fingerprint matches the host; with no flag and no matching fingerprint nothing
                // is cleared.
                if (armed != null || (fp != null && btRefresh.matchesHost(fp))) {
                    btRefresh.clearCertChange()
                }
                // The state is replaced only after the check, because the check reads certChanged
                // from the old state.
                btRefresh.state.value = LanPairState()
                (second as MutableState<Boolean>).value = false
                value.printerStore.dispatch(SourceOverride.RESET)
            }
            13 -> {
                val path = first as PrintService; val item = second as TableCode
                path.printerStore.dispatch(
                    StoreUpdate(22, item),
                )
            }
            14 -> {
                val env = first as PrintService; val subdir = second as CdnMenuItem
                env.printerStore.dispatch(
                    StoreUpdate(23, subdir),
                )
            }
            15 -> {
                val request = first as (PurchaseOrderBasis) -> Unit; request(second as PurchaseOrderBasis)
            }
            16 -> {
                val connection = first as ub.p_2
                connection.B.a(connection, (second as kotlin.jvm.internal.v_2).A as ub.C_2)
            }
            17 -> {
                try {
                    (first as ub.p_2).B.b(second as ub.y_2)
                } catch (e: IOException) {
                    // An IOException from b is logged at level 4 with the connection's H in the
                    // message, then second's c is called with PROTOCOL_ERROR; another IOException
                    // from that call is discarded.
                    xb.o_2.i(4, "Http2Connection.Listener failure for " + (first as ub.p_2).H, e)
                    try {
                        (second as ub.y_2).c(ub.c_2.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                        // The stream is already failing; nothing more to report.
                    }
                }
            }
            18 -> {
                // A null second falls back to a host built from business; its app and vertical
                // fields go to the activity as extras.
                val context = first as Context; val host = (second as TsdHost?) ?: TsdHost("business")
                val intent = Intent(context, TsdActivity::class.java)
                    .putExtra("com.lanmevia.tsd.APP", host.app)
                    .putExtra("com.lanmevia.tsd.VERTICAL", host.vertical)
                // Android refuses to start an activity from a non-Activity context without
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            19 -> {
                val mutate = first as (Any?) -> Unit; mutate(second as RowEntry)
            }
            20 -> {
                // Selects the blocked item's kind with no reason id, unlike kind 21, which passes
                // one.
                val kind = (second as BlockedItem).kind; (first as ShellViewModel).selectKind(kind, null)
            }
            21 -> {
                val shell = first as ShellViewModel; val info = second as ReasonInfo
                // A code that fromWire cannot map yields null, and the branch then ends without
                // selecting anything.
                val mt = MoveType.fromWire(info.kindCode) ?: return
                shell.selectKind(mt, info.reasonId)
            }
            22 -> {
                val destination = second as w2.j_2
                (first as w2.l_2).e(destination)
            }
            23 -> {
                (first as SessionState).setDialogVisible(false)
                (second as () -> Unit)()
            }
            24 -> {
                val snapshot = second as Discrepancy
                (first as (StProduct) -> Unit)(snapshot.product)
            }
            25 -> {
                val session = first as SessionState; val discrepancy = second as ReasonInfo
                // Always opens a STOCKTAKE move whatever the kind code in the reason info; only
                // its reason id is used.
                session.openMove(
                    MoveType.STOCKTAKE,
                    discrepancy.reasonId,
                )
            }
            26 -> {
                val navigator = first as w2.l_2; val fragment = second as androidx.fragment.app.D_2
                (navigator.f.A.value as Iterable<w2.j_2>)
                    .forEach { entry ->
                        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                            // The message is logged only when the FragmentManager tag is loggable
                            // at VERBOSE, though it is written under the FragmentNavigator tag.
                            Log.v(
                                "FragmentNavigator",
                                "Marking transition complete for entry $entry due to fragment $fragment viewmodel being cleared",
                            )
                        }
                        // Runs b once per entry of f.A.value in iteration order; an empty
                        // collection does nothing.
                        navigator.b(entry)
                    }
            }
            27 -> {
                val menuItem = first as OptionItem; val selectedMenuItem = second as MutableState<OptionItem?>
                selectedMenuItem.value = menuItem
            }
            28 -> {
                val body = first as (OptionRow) -> Unit; body(second as OptionRow)
            }
            else -> {
                // Reached by any kind outside 0 to 28, negatives included.
                val tag = (first as OpenStocktake).session.tag; (second as MutableState<String?>).value = tag
            }
        }
    }
}
