/*
 * Packs many small UI callbacks into one no-argument function object. The constructor stores up to
 * three captured values and a kind number, and invoke switches on kind to cast those values back
 * to concrete types and run the matching action. Most kinds update one or two MutableState holders
 * and forward a value to a captured callback. Others launch coroutines, queue a print task, start
 * the terminal activity, or edit a map or list. The secondary constructors only reorder their
 * arguments into owner, first and second. Kind 6 returns the value of its call, and most other
 * kinds fall through to return Unit.
 */
package app.orders.ui2

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.filters.FilterAction
import app.receiving.InvoiceChoice
import app.receiving.InvoiceLine
import app.movement.MoveRequest
import app.orders2.Order
import app.pos.CdnCategory
import app.pos.CdnMenuItem
import app.pos.FloorElement
import app.pos.Reservation
import app.pos.SelectOption
import app.pos.TakingUiState
import app.print.PrintDocument
import print.PrintService
import app.items.PrintUi
import app.print.ui.ProfileAction
import print.PrinterProfile
import app.obveren.SessionState
import app.obveren.TsdHost
import app.tsd.MoveType
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeSyncStep
import com.lanmevia.tsd.shell.TsdActivity
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.*

@Suppress("UNCHECKED_CAST")
class ActionLambda(
    val owner: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : () -> Any? {

    // The swapped flag is not used; this overload differs from the primary one only in taking
    // first before owner.
    constructor(first: Any?, owner: Any?, second: Any?, kind: Int, swapped: Boolean) :
        this(owner, first, second, kind)

    // Receives second before first and hands them to the primary constructor in swapped order, so
    // the state passed third becomes first.
    constructor(owner: Any?, second: MutableState<*>, first: MutableState<*>, kind: Int) :
        this(owner, first, second, kind)

    // Always builds kind 2; the group argument is not stored anywhere.
    constructor(composer: q0.p_2, changes: r0.a_2, reader: q0.y0_2, group: q0.T_2) :
        this(composer, changes, reader, 2)

    override fun invoke(): Any? {
        when (kind) {
            // The Boolean state is set to false before the callback runs, so the callback already
            // sees it cleared.
            0 -> {
                (second as MutableState<Boolean>).value = false
                (owner as (String?) -> Unit)(first as String?)
            }
            // Both states are read when invoke runs, not at construction, so the callback gets
            // their current values, with second's value as its first argument.
            1 -> {
                val d = (second as MutableState<String?>).value
                val ds = (first as MutableState<String?>).value
                (owner as (String?, String?) -> Unit)(d, ds)
            }
            2 -> {
                // Swaps in the given change list and slot reader, restoring the previous ones afterwards
                val composer = owner as q0.p_2
                val writer = composer.L
                val changes = first as r0.a_2
                val reader = second as q0.y0_2
                // Each replaced field is put back in a finally block in reverse order of
                // replacement, so the composer and writer are restored even when the body exits by
                // exception.
                val previousChanges = writer.b
                try {
                    writer.b = changes
                    val previousReader = composer.F
                    val previousProviders = composer.n
                    val previousUpdates = composer.u
                    composer.n = null
                    composer.u = null
                    try {
                        composer.F = reader
                        val previousFlag = writer.e
                        try {
                            writer.e = false
                            throw NullPointerException()
                        } finally {
                            writer.e = previousFlag
                        }
                    } finally {
                        composer.F = previousReader
                        composer.n = previousProviders
                        composer.u = previousUpdates
                    }
                } finally {
                    writer.b = previousChanges
                }
            }
            3 -> {
                (second as MutableState<FilterAction?>).value = null
                (owner as (FilterAction?) -> Unit)(first as FilterAction?)
            }
            // Wraps the document and a ProfileAction for the owner's profile into one task,
            // passing 16 through unchanged, and submits it to the print service's queue.
            4 -> {
                val action = ProfileAction(owner as PrinterProfile, 0)
                val task = n0.r6_2(second as PrintDocument, 16, action)
                (first as PrintService).queue.submit(task)
            }
            5 -> {
                val hp = PrintUi.PRINT_SIZES
                val address = second as MutableState<String>
                val host = address.value.substringBefore(':')
                val port = address.value.substringAfter(':', "")
                    .toIntOrNull() ?: 9101
                val pairing = (owner as PrintService).pairing
                val pin = (first as MutableState<String>).value
                // Does nothing while pairing reports busy, so a second tap cannot start another
                // pairLan alongside a running one.
                if (!pairing.state.value.busy) {
                    val trimmedHost = host.trim()
                    pairing.scope.launch {
                        pairing.pairLan(trimmedHost, port, pin)
                    }
                }
            }
            // The !! makes this kind throw when b is null, and unlike the other kinds it returns
            // the value of a instead of Unit.
            6 -> {
                val cleaner = (owner as mb.g_2).b!!
                val certificates = (first as mb.y_2).a()
                return cleaner.a((second as mb.a_2).i.d, certificates)
            }
            7 -> {
                val l = (first as InvoiceLine).id
                // A missing previous choice counts as amount 0.0. Any existing entry for the same
                // line id is replaced by the new InvoiceChoice.
                val existing = (second as InvoiceChoice?)?.amount ?: 0.0
                (owner as MutableMap<Int?, InvoiceChoice>)[l] = InvoiceChoice(null, existing)
            }
            8 -> {
                (second as MutableState<Boolean>).value = true
                (owner as (List<*>) -> Unit)(first as List<*>)
            }
            // saveCode runs in a coroutine launched on the owner scope, so invoke returns before
            // the code is saved.
            9 -> {
                val code = first as String?
                val session = second as SessionState
                (owner as CoroutineScope).launch {
                    session.saveCode(code)
                }
            }
            // A non-null owner function replaces the launch entirely. Otherwise the terminal
            // activity starts with the host's app and vertical as extras, and the host defaults to
            // TsdHost("business") when none was given.
            10 -> {
                val tsd = owner as (() -> Any?)?
                if (tsd != null) tsd() else {
                    val host = (second as TsdHost?) ?: TsdHost("business")
                    val ctx = first as Context
                    val intent = Intent(ctx, TsdActivity::class.java)
                        .putExtra("com.lanmevia.tsd.APP", host.app)
                        .putExtra("com.lanmevia.tsd.VERTICAL", host.vertical)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                    // non-Activity context, so the flag is added only in that case.
                    if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                }
            }
            // The callback receives the list before the map is cleared.
            11 -> {
                (owner as (List<*>) -> Unit)(first as List<*>)
                (second as MutableMap<*, *>).clear()
            }
            12 -> {
                (first as SessionState).setDialogOpen.invoke(false)
                (owner as (Double?) -> Unit)(second as Double?)
            }
            // Like kind 9, syncStep runs in a launched coroutine and invoke does not wait for it.
            13 -> {
                val repository = first as StocktakeRepository
                val step = second as StocktakeSyncStep
                (owner as CoroutineScope).launch {
                    repository.syncStep(step)
                }
            }
            14 -> {
                (second as MutableState<String?>).value = first as String?
                (owner as MutableList<*>).clear()
            }
            15 -> {
                (second as MutableState<String?>).value = (owner as SelectOption).value
                (first as MutableState<Boolean>).value = false
            }
            // The let skips the date update when b() returns null, but the Boolean state is set to
            // false either way. The epoch millis are read in UTC, so the resulting day does not
            // shift with the device zone.
            16 -> {
                (owner as app.dispatch2.Q1_2).b()?.let { ms ->
                    (second as MutableState<LocalDate?>).value = Instant.ofEpochMilli(ms)
                        .atZone(ZoneOffset.UTC).toLocalDate()
                }
                (first as MutableState<Boolean>).value = false
            }
            17 -> {
                val th = owner as n0.y6_2
                (second as MutableState<LocalTime?>).value =
                    LocalTime.of(th.c(), n0.y6_2.h(th.h.d()))
                (first as MutableState<Boolean>).value = false
            }
            // The callback always receives null as its second argument.
            18 -> {
                (second as MutableState<Boolean>).value = false
                (owner as (Reservation?, Any?) -> Unit)(first as Reservation?, null)
            }
            19 -> {
                (owner as (String?) -> Unit)((first as Order).id)
                (second as MutableState<Order?>).value = null
            }
            // The callback runs only when targetId is non-null, but the state is cleared in both
            // cases.
            20 -> {
                (first as FloorElement).targetId?.let { (owner as (String) -> Unit)(it) }
                (second as MutableState<FloorElement?>).value = null
            }
            // Acts as a toggle. With first "a", tapping category "a" sends null to the callback
            // and tapping category "b" sends "b".
            21 -> {
                val e = second as CdnCategory
                (owner as (String?) -> Unit)(
                    if ((first as String?) == e.id) null else e.id
                )
            }
            22 -> {
                val lines = (owner as TakingUiState).lines
                val itemId = (first as CdnMenuItem).id
                // Picks the most recent line for this menu item that has no modifiers, addons,
                // removals, note, discount or extras, is not locked, and is neither cancelled nor
                // rejected. If no line qualifies, nothing is called.
                val line = lines.lastOrNull { l ->
                    l.itemId == itemId && l.modifiers.isEmpty() && l.addons.isEmpty() &&
                        l.removals.isEmpty() && l.note == null && l.discount == null &&
                        l.extras.isEmpty() && !l.locked &&
                        l.status !in setOf("cancelled", "rejected")
                }
                // The matching line's id is passed together with -1 to second.
                line?.let { l -> (second as (Any?, Int?) -> Unit)(l.id, -1) }
            }
            else -> {
                // Every kind not listed above, including negative values, is handled here as a
                // move pick.
                val er = (owner as SessionState).onMovePicked
                val label = (second as MoveRequest).target.label
                er(first as MoveType?, label)
            }
        }
        return Unit
    }
}
