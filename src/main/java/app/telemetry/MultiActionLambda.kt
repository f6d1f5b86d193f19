/*
 * Bundles many unrelated one-argument callbacks into one function object. The integer kind picks a
 * branch of invoke, and captured holds the single value that branch closes over. Each branch casts
 * p1 and captured itself, so pairing a kind with the wrong captured or argument type fails with a
 * ClassCastException only when invoked. Branches open the bug report screen, build ids and labels,
 * consume drag scroll, check emergency numbers, write pairing data into a map, test order status
 * and return copies of MovesState. Any kind not matched by 0 through 28 runs the final branch,
 * which rebuilds the outbox.
 */
package app.telemetry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Log
import app.tsd.ApiResult
import app.tsd.Ok
import app.tsd.TsdWarehouse
import app.tsd.ui.CellCountRow
import app.scan2.CollectState
import app.scan2.SearchQuery
import com.lanmevia.telemetry.BugReportActivity
import app.quavilio.QuavilioPairing
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import app.sync3.DraftMove
import app.sync3.MoveSessionMeta
import app.sync3.MovesState
import app.sync3.PhotoItem
import app.orders2.OrderRepository
import app.orders2.OrdersState
import app.orders2.StatusUtils

/**
 * kind is fixed at construction and never changes, so one instance always runs the same branch;
 * kind 12 accepts a null captured value and treats it as having no pairing.
 */
class MultiActionLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Side-effect branches return Unit and the rest return their computed value; casts to generic
     * types such as Array<U0.V_2?> or List<TsdWarehouse> are unchecked, so a wrongly typed element
     * fails later, where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Replaces the pending snapshot (dropping the old report file) and opens the bug report screen
                val snapshot = p1 as PreferenceSnapshot
                // Deleting the old snapshot's file before overwriting the field leaves only the
                // newest snapshot's file on disk; a null previous snapshot or a null file skips
                // the delete.
                val previous = ActivityTracker2.pendingSnapshot
                if (previous != null) {
                    val reportFile = previous.reportFile
                    if (reportFile != null) {
                        reportFile.delete()
                    }
                }
                ActivityTracker2.pendingSnapshot = snapshot
                // The cast and the launch are both inside the try, so a non-Activity captured
                // value or a failed startActivity only logs a warning; the new snapshot stays
                // pending either way.
                try {
                    val activity = captured as Activity
                    activity.startActivity(Intent(activity, BugReportActivity::class.java))
                } catch (e: Throwable) {
                    Log.w("DemoTelemetry", "bug reporter: open failed " + e.javaClass.simpleName)
                }
                Unit
            }

            1 -> {
                val value = (p1 as Number).toLong()
                val generator = captured as IdGenerator
                // Base-36 text of the number followed by 10 characters from the generator: 35
                // gives "z" plus ten characters, 36 gives "10" plus ten, and a negative number
                // keeps its leading minus sign.
                java.lang.Long.toString(value, 36) + generator.randomString(10)
            }

            2 -> {
                // The node goes into slot 0 of the captured array; an empty array throws
                // ArrayIndexOutOfBoundsException.
                val node = p1 as U0.V_2
                (captured as Array<U0.V_2?>)[0] = node
                Unit
            }

            3 -> {
                // The incoming amount is negated here and the consumed amount is negated again on
                // return, so the caller gets back its own sign.
                var delta = -(p1 as Number).toFloat()
                val state = captured as b0.A_2
                var consumed = 0f
                // A negative delta needs a() to be true and a positive one needs b(); a zero delta
                // always passes. When the check fails, consumed stays 0 and -0f is returned.
                if ((!(delta < 0f) || state.a()) && (!(delta > 0f) || state.b())) {
                    // Pending scroll g must be within ±0.5 on entry; any larger leftover throws
                    // instead of being added to.
                    if (!(Math.abs(state.g) <= 0.5f)) {
                        throw IllegalStateException("entered drag with non-zero pending scroll: " + state.g)
                    }
                    state.g += delta
                    // Amounts within ±0.5 just stay accumulated in g with no layout work.
                    if (Math.abs(state.g) > 0.5f) {
                        val layoutInfo = state.e.value as b0.q_2
                        val pending = state.g
                        val pendingInt = Ma.a_2.e(pending)
                        val previous = state.b
                        val canApply = layoutInfo.c(pendingInt, !state.a)
                        // Apply to the current layout if possible, otherwise request a remeasure
                        if (if (canApply && previous != null) previous.c(pendingInt, true) else canApply) {
                            state.g(layoutInfo, state.a, true)
                            state.w.value = Unit
                            // pending minus the g left after the call is the part that was
                            // applied, and k gets it together with the layout it was applied to.
                            state.k(pending - state.g, layoutInfo)
                        } else {
                            val remeasurement = state.n
                            if (remeasurement != null) {
                                remeasurement.j()
                            }
                            // With no fast apply, the optional remeasure hook runs first, then k
                            // gets the applied part with whatever state.j() returns.
                            state.k(pending - state.g, state.j())
                        }
                    }
                    // Any amount beyond ±0.5 still in g goes back unconsumed: p1 10 gives delta
                    // -10, and with -3 left in g, consumed is -7, 7 is returned and g is cleared.
                    if (!(Math.abs(state.g) <= 0.5f)) {
                        delta -= state.g
                        state.g = 0f
                    }
                    consumed = delta
                }
                -consumed
            }

            4 -> {
                val item = p1 as xa.q_2
                val row = captured as CellCountRow
                "d-" + row.code + "-" + item.A
            }

            5 -> {
                // Same drag rules as kind 3, using field d as the pending amount, s as the signal,
                // l as the remeasure hook, and an in-place shift tried before falling back.
                var delta = -(p1 as Number).toFloat()
                val state = captured as app.ui.dispatch.H_2
                var consumed = 0f
                if ((!(delta < 0f) || state.a()) && (!(delta > 0f) || state.b())) {
                    if (!(Math.abs(state.d) <= 0.5f)) {
                        throw IllegalStateException("entered drag with non-zero pending scroll: " + state.d)
                    }
                    state.d += delta
                    if (Math.abs(state.d) > 0.5f) {
                        val layoutState = state.b
                        val layoutInfo = layoutState.value as c0.v_2
                        val pending = state.d
                        val pendingInt = Ma.a_2.e(pending)
                        var applied = false
                        // Shift the visible items in place when the scroll keeps them inside the viewport
                        if (!layoutInfo.e) {
                            val items = layoutInfo.f
                            if (!items.isEmpty()) {
                                val measured = layoutInfo.a
                                if (measured != null) {
                                    // The shifted value of layoutInfo.b must stay within [0,
                                    // measured.h) for the in-place shift.
                                    val newIndex = layoutInfo.b - pendingInt
                                    if (newIndex >= 0 && newIndex < measured.h) {
                                        val first = ya.o_2.L(items) as c0.w_2
                                        val last = ya.o_2.T(items) as c0.w_2
                                        // Skipped when the first or last item has q set.
                                        if (!first.q && !last.q) {
                                            val afterEnd = layoutInfo.h
                                            val beforeStart = layoutInfo.g
                                            val orientation = layoutInfo.j
                                            // A negative shift needs both edge items to have more
                                            // than -pendingInt of room beyond the bounds; a
                                            // positive shift needs both gaps to exceed pendingInt.
                                            // For pendingInt 4, gaps 10 and 6 pass, since min 6 >
                                            // 4, while gaps 10 and 4 fail.
                                            if (if (pendingInt < 0)
                                                    Math.min(
                                                        app.core.L4_2.a(first, orientation) + first.l - beforeStart,
                                                        app.core.L4_2.a(last, orientation) + last.l - afterEnd
                                                    ) > -pendingInt
                                                else
                                                    Math.min(
                                                        beforeStart - app.core.L4_2.a(first, orientation),
                                                        afterEnd - app.core.L4_2.a(last, orientation)
                                                    ) > pendingInt
                                            ) {
                                                layoutInfo.b -= pendingInt
                                                val size = items.size
                                                for (index in 0 until size) {
                                                    val item = items[index] as c0.w_2
                                                    if (!item.q) {
                                                        // n holds two 32-bit ints, high half then low half;
                                                        // the shift is added to the low half when c is true
                                                        // and to the high half otherwise. High 100, low 20,
                                                        // c true and shift 4 give halves 100 and 24.
                                                        val offset = item.n
                                                        val vertical = item.c
                                                        val x = if (vertical) {
                                                            (offset shr 32).toInt()
                                                        } else {
                                                            (offset shr 32).toInt() + pendingInt
                                                        }
                                                        item.n = m5.s_2.a(
                                                            x,
                                                            if (vertical) (offset and 0xffffffffL).toInt() + pendingInt
                                                            else (offset and 0xffffffffL).toInt()
                                                        )
                                                        val placeableCount = item.g.size
                                                        for (placeableIndex in 0 until placeableCount) {
                                                            val animations = item.j.a as S.q_2
                                                            if (animations.e != 0) {
                                                                animations.e(item.b) as c0.f_2?
                                                            }
                                                        }
                                                    }
                                                }
                                                layoutInfo.d = pendingInt
                                                // c is only set here, on the first positive shift,
                                                // and never cleared in this branch.
                                                if (!layoutInfo.c && pendingInt > 0) {
                                                    layoutInfo.c = true
                                                }
                                                state.f(layoutInfo, true)
                                                state.s.value = Unit
                                                state.h(pending - state.d, layoutInfo)
                                                // Marks the shift as done so the remeasure fallback
                                                // below is skipped.
                                                applied = true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!applied) {
                            val remeasurement = state.l
                            if (remeasurement != null) {
                                remeasurement.j()
                            }
                            state.h(pending - state.d, layoutState.value as c0.v_2)
                        }
                    }
                    // Same outcome as kind 3: a leftover within ±0.5 counts as consumed, and a
                    // larger one is subtracted and d is cleared.
                    if (Math.abs(state.d) <= 0.5f) {
                        consumed = delta
                    } else {
                        consumed = delta - state.d
                        state.d = 0f
                    }
                }
                -consumed
            }

            6 -> {
                c1.t_2.f(p1 as c1.w_2, (captured as c1.h_2).a)
                Unit
            }

            7 -> {
                E7.h_2(2, captured as d0.t_2)
            }

            8 -> {
                E7.h_2(3, captured as app.ui.orders.B_2)
            }

            9 -> {
                val receiver = p1 as c1.w_2
                c1.r_2.B.a(receiver, captured as d1.a_2)
                Unit
            }

            10 -> {
                // A non-null cause is wrapped in f2.Q_2 and passed to session.Q.H; the close below
                // depends only on Y_2.a(), so it also runs when cause is null.
                val cause = p1 as Throwable?
                val session = captured as f2.P_2
                if (cause != null) {
                    session.Q.H(f2.Q_2(cause))
                }
                if (session.Y_2.a()) {
                    (session.Y_2.value as h2.h_2).close()
                }
                Unit
            }

            11 -> {
                // Emergency-number check; null without telephony or when the check fails
                val number = p1 as String
                val context = captured as Context
                var result: Boolean? = null
                if (context.packageManager.hasSystemFeature("android.hardware.telephony")) {
                    result = runCatching {
                        // API 29 and later use TelephonyManager, where a missing service yields
                        // null; older levels use the static PhoneNumberUtils check. An exception
                        // from either check becomes null through runCatching.
                        if (Build.VERSION.SDK_INT >= 29) {
                            val manager = context.getSystemService("phone") as? TelephonyManager
                            manager?.isEmergencyNumber(number)
                        } else {
                            PhoneNumberUtils.isEmergencyNumber(number)
                        }
                    }.getOrNull()
                }
                result
            }

            12 -> {
                val map = p1 as MutableMap<Any?, Any?>
                // A null pairing removes the "pairing" key. Otherwise the key is replaced with a
                // new object holding host, port, token, fingerprint and pairedAt, plus locationId
                // only when non-null and verifiedAt only when above 0, so verifiedAt 0 leaves it
                // out.
                val pairing = captured as QuavilioPairing?
                if (pairing == null) {
                    map.remove("pairing")
                } else {
                    val builder = jb.D_2()
                    A8.M2.c(builder, "host", pairing.host)
                    A8.M2.d(builder, "port", pairing.port)
                    A8.M2.c(builder, "token", pairing.token)
                    A8.M2.c(builder, "fingerprint", pairing.fingerprint)
                    val locationId = pairing.locationId
                    if (locationId != null) {
                        A8.M2.c(builder, "locationId", locationId)
                    }
                    A8.M2.d(builder, "pairedAt", pairing.pairedAt)
                    val verifiedAt = pairing.verifiedAt
                    if (verifiedAt > 0L) {
                        A8.M2.d(builder, "verifiedAt", verifiedAt)
                    }
                    map.put("pairing", builder.a())
                }
                Unit
            }

            13 -> {
                val index = (p1 as Number).toInt()
                val descriptor = captured as gb.e_2
                // Builds "name: text" from f[index] and b() of g[index]; an index outside either
                // array throws.
                descriptor.f[index] + ": " + descriptor.g[index].b()
            }

            14 -> {
                val matrix = (p1 as I0.w_2).a
                val node = captured as U0.t_2
                U0.b0_2.g(node).l(node, matrix)
                Unit
            }

            15 -> {
                var delta = (p1 as Number).toFloat()
                val scroll = captured as h0.r0_2
                val target = scroll.a.d() + delta
                val max = scroll.b
                val maxValue = max.d()
                val current = scroll.a
                // Clamp the delta so the value stays within [0, max]
                if (target > maxValue) {
                    // The target is compared with max before clamping: value 8, max 10 and delta 5
                    // give target 13, so delta becomes 2 and the value ends at 10. Value 3 and
                    // delta -5 give delta -3. The returned delta is the amount actually applied.
                    delta = max.d() - current.d()
                } else if (target < 0f) {
                    delta = -current.d()
                }
                current.e(current.d() + delta)
                delta
            }

            16 -> {
                val id = p1 as String
                val orders = ((captured as OrderRepository).orders.value as OrdersState).orders
                // True only if an order matches id under Ta.t_2.j and its status is outside the
                // terminal set; a status for which Ta.m_2.I is true is checked as "new". An empty
                // order list gives false.
                orders.any { order ->
                    if (Ta.t_2.j(order.id, id)) {
                        val terminalStatuses = StatusUtils.terminalStatuses
                        var status = order.status
                        if (Ta.m_2.I(status)) {
                            status = "new"
                        }
                        !terminalStatuses.contains(status)
                    } else {
                        false
                    }
                }
            }

            17 -> {
                val state = p1 as CollectState
                val query = captured as SearchQuery
                // addPending runs first and removeEntry runs on its result with the same code; the
                // final state is returned.
                state.addPending(query.code).removeEntry(query.code)
            }

            18 -> {
                captured as P.n_2
            }

            19 -> {
                val builder = p1 as gb.a_2
                builder.b = (captured as ib.u_2).c as List<Annotation>
                Unit
            }

            20 -> {
                val index = (p1 as Number).toInt()
                val descriptor = captured as PluginGeneratedSerialDescriptor
                // Same label format as kind 13, taking the name from e[index] and the element from
                // i(index).
                descriptor.e[index] + ": " + descriptor.i(index).b()
            }

            21 -> {
                val request = p1 as j1.r_2
                // The resolver gets a copy of the request with its first field set to null and b
                // through e kept; the A of the result is returned.
                val resolver = captured as j1.e_2
                resolver.a(j1.r_2(null, request.b, request.c, request.d, request.e)).A
            }

            22 -> {
                val node = p1 as jb.m_2
                val encoder = captured as kb.q_2
                // The String key is whatever ya.o_2.T returns for encoder.a; a value that is not a
                // String fails the cast.
                encoder.N(ya.o_2.T(encoder.a) as String, node)
                Unit
            }

            23 -> {
                // captured must be an Ok; any other ApiResult fails the cast before copy runs.
                val state = p1 as MovesState
                state.copy(warehouses = ((captured as ApiResult<*>) as Ok<*>).value as List<TsdWarehouse>)
            }

            24 -> {
                val id = p1 as String?
                if (id != null) {
                    // Yields the matching warehouse's name, or the id itself when none matches; a
                    // null id gives null.
                    val warehouse = (captured as MovesState).warehouses.firstOrNull { it.warehouseId == id }
                    warehouse?.name ?: id
                } else {
                    null
                }
            }

            25 -> {
                val state = p1 as MovesState
                // Same as kind 23, but captured is cast straight to Ok.
                state.copy(warehouses = (captured as Ok<*>).value as List<TsdWarehouse>)
            }

            26 -> {
                // Only draftId changes; the other fields of meta are carried over by copy.
                val meta = p1 as MoveSessionMeta
                meta.copy(draftId = (captured as DraftMove).id)
            }

            27 -> {
                val state = p1 as MovesState
                val meta = captured as MoveSessionMeta
                // sessions becomes the result of ya.D_2.r on the current sessions and the
                // sessionId-to-meta pair.
                state.copy(sessions = ya.D_2.r(state.sessions, Pair(meta.sessionId, meta)))
            }

            28 -> {
                E7.h_2(8, captured as ExecutorService)
            }

            else -> {
                val state = p1 as MovesState
                // The outbox is replaced by the result of ya.o_2.Z on the captured PhotoItem and
                // the current outbox; state is otherwise copied unchanged.
                state.copy(outbox = ya.o_2.Z(captured as PhotoItem, state.outbox))
            }
        }
    }
}
