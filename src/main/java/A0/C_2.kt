/*
 * Packs many different two-argument callbacks into one class: each instance fixes a kind number
 * and one captured object when it is built, and invoke dispatches on that kind, casting both
 * arguments and the capture to the types its branch expects. Most branches take a composer and an
 * int flag, and either call V() on the composer or emit content built from the capture. Other
 * branches merge change sets into shared state under a compare-and-set or a lock, compare items by
 * name, adapt layout sizes, save a state value, or turn an HTTP print response into a result
 * event.
 */
package A0

import app.elrenor.Deduped
import app.elrenor.EmptyNotFound
import app.elrenor.EventDecoder
import app.elrenor.Failed
import app.elrenor.OpResult
import app.elrenor.PrintResponse
import app.elrenor.PrintedEvent
import app.elrenor.QueuedEvent
import app.camera.ReturnStatus
import app.core.formatReference
import app.pos.Hall
import app.label.model.SizePreset
import app.locale2.CashHintBundle
import app.nl.IconContents
import app.nl.VoiceWakeState
import app.serve.CellItem
import app.stock.OpenStocktake
import java.net.HttpURLConnection
import androidx.compose.ui.draw.clip
import kotlin.jvm.internal.Lambda
import q0.*

// Two-argument lambdas sharing one class; [kind] selects the body and [captured] holds its capture.
class C_2 : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    // Fixed at construction. Any kind outside 0 to 23 falls to the last branch, which treats the
    // capture as an OpenStocktake.
    @JvmField val kind: Int
    @JvmField val captured: Any?

    constructor() : super(2) {
        // The no-argument form always builds the kind 6 size adapter around C0.b_2.n0.
        kind = 6
        captured = C0.b_2.n0
    }

    // The caller must pair kind with a capture of the type that branch casts to, or invoke throws
    // ClassCastException.
    constructor(kind: Int, captured: Any?) : super(2) {
        this.kind = kind
        this.captured = captured
    }

    // scope is not stored; only the decoder is kept, for the kind 12 response mapping.
    constructor(scope: Va.C_2, decoder: EventDecoder) : super(2) {
        kind = 12
        captured = decoder
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(t1: Any?, t2: Any?): Any? = when (kind) {
        0 -> {
            val mutations = t1 as Set<*>
            val state = captured as F_2
            // The loop retries because another thread may change state.b between get and
            // compareAndSet. Pending sets accumulate: null becomes the set itself, a single set s1
            // plus s2 becomes [s1, s2], and a list gains one more entry.
            while (true) {
                val current = state.b.get()
                val next = when (current) {
                    null -> mutations
                    is Set<*> -> listOf(current, mutations)
                    is List<*> -> current + listOf(mutations)
                    else -> {
                        q0.q_2.z("Unexpected notification")
                        throw NullPointerException()
                    }
                }
                if (state.b.compareAndSet(current, next)) {
                    // F_2.a decides whether to post E_2(0, state) through state.a, and it is
                    // checked only after a successful swap.
                    if (F_2.a(state)) {
                        state.a.invoke(E_2(0, state))
                    }
                    break
                }
            }
            Unit
        }
        1 -> {
            val m = t1 as C0.o_2
            var other: C0.o_2 = t2 as C0.m_2
            // A j_2 operand is first replaced by its C function applied to l_2.A, the captured m_2
            // and 0, then passed through C0.a_2.c before m.j combines the two.
            if (other is C0.j_2) {
                val f = other.C as Function3<C0.o_2, q0.m_2, Int, C0.o_2>
                val cmp = captured as q0.m_2
                other = C0.a_2.c(f.invoke(C0.l_2.A, cmp, 0), cmp)
            }
            m.j(other)
        }
        2 -> {
            val a = t1 as U.D_2
            val b = t2 as U.D_2
            val config = captured as U.Q_2
            // True only when both values are PostExit and config.a.d is false.
            a === U.D_2.PostExit && b === U.D_2.PostExit && !config.a.d
        }
        3 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            // If the flags masked with 0xb equal 2 and H() returns true, only V() is called.
            // Otherwise the captured callback is passed to S1_2.g together with IconContents.icon.
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                val cb = captured as Function0<Unit>
                app.dispatch2.S1_2.g(
                    cb, null, false, null, null, IconContents.icon, __c, 196608, 30
                )
            }
            Unit
        }
        4 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                n0.a6_2.b(
                    (captured as VoiceWakeState).message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, __c, 0, 0, 131070
                )
            }
            Unit
        }
        5 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                (captured as X0.a_2).a(__c, 8)
            }
            Unit
        }
        6 -> {
            val size = (t1 as Number).toInt()
            val layoutDirection = t2 as q1.l_2
            (captured as C0.c_2).a(0, size, layoutDirection)
        }
        7 -> {
            val size = (t1 as q1.k).a
            q1.i_2(
                m5.s_2.a(0, (captured as C0.f_2).a(0, (size and 0xFFFFFFFFL).toInt()))
            )
        }
        8 -> {
            val size = (t1 as q1.k).a
            val layoutDirection = t2 as q1.l_2
            q1.i_2(
                (captured as C0.g_2).a(0L, size, layoutDirection)
            )
        }
        9 -> {
            val left = t1 as CellItem
            val right = t2 as CellItem
            val leftName = left.name
            val rightName = right.name
            (captured as Comparator<String>).compare(leftName, rightName)
        }
        10 -> {
            val scope = t1 as c0.q_2
            c0.d_2(
                ((captured as Function1<c0.q_2, c0.d_2>).invoke(scope)).a
            )
        }
        11 -> {
            val offset = (t2 as H0.c_2).a
            (captured as h0.b0_2).e(offset)
            Unit
        }
        12 -> {
            val response = t1 as mb.M_2
            val raw = t2 as String
            val decoder = captured as EventDecoder
            // A body that fails to parse leaves parsed null instead of throwing. Status and raw
            // text still decide the outcome.
            val result = runCatching {
                decoder.json.b(raw, PrintResponse.serializer()) as PrintResponse
            }
            val parsed = if (result.isFailure) null else result.getOrNull()
            val code = response.H
            // Status 202, or a body with queued true, yields QueuedEvent. With o0 true, a
            // deduplicated body yields Deduped, and any other body yields PrintedEvent with count
            // defaulting to 0.
            if (code != 202 && (parsed == null || !parsed.queued)) {
                val successful = response.o0
                if (successful && parsed != null && parsed.deduplicated) {
                    Deduped(parsed.jobId)
                } else if (successful) {
                    PrintedEvent(
                        parsed?.jobId,
                        parsed?.count ?: 0,
                        parsed?.message,
                    )
                } else {
                    when {
                        // A 404 with no error message in raw yields EmptyNotFound, while a 404
                        // with a message yields OpResult. Any other failure becomes Failed, using
                        // the message or, for example, "HTTP 500" when none exists.
                        code == HttpURLConnection.HTTP_NOT_FOUND &&
                            ReturnStatus.errorMessage(raw) == null -> EmptyNotFound()

                        code == HttpURLConnection.HTTP_NOT_FOUND -> OpResult

                        else -> {
                            val detail = ReturnStatus.errorMessage(raw)
                                ?: "HTTP $code"
                            Failed(detail)
                        }
                    }
                }
            } else {
                QueuedEvent(
                    parsed?.jobId,
                    parsed?.count ?: 0,
                )
            }
        }
        13 -> {
            val offset = (t2 as H0.c_2).a
            val node = captured as app.dispatch2.J0_2
            // The F0_2 job for this node and offset is started through F_2.z before o0.e runs with
            // q0 and r0.
            Va.F_2.z(node.A0(), null, null, app.dispatch2.F0_2(node, offset, null), 3)
            node.o0.e(node.q0, node.r0, W0.f_2.A(node).q0_3.C(n0.t6_2.f))
            Unit
        }
        14 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if (((3 and __h) == 2) && run { val c2 = __c as q0.p_2; c2.H() }) {
                (__c as q0.p_2).V()
            } else {
                // The tagged modifier is clipped to the shape read from p0.w_2.d, then combined
                // with the captured J2_2 and a fresh ripple before a0.q_2.a emits it. This branch
                // masks the flags with 3, not 0xb.
                val modifier = androidx.compose.ui.layout.a_2.c(C0.l_2.A, "indicatorRipple").clip(
                    n0.s4_2.a(p0.w_2.d, __c),
                )
                val ripple = m0.s_2.a(false, 0.0f, 0L, __c, 0, 7)
                a0.q_2.a(W.f0_2.a(modifier, captured as app.dispatch2.J2_2, ripple), __c, 0)
            }
            Unit
        }
        15 -> {
            val value = (t1 as Number).toFloat()
            (captured as o0.n_2).d.e(value)
            Unit
        }
        16 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((__h and 0xb) == 2 && (__c as q0.p_2).H()) {
                (__c as q0.p_2).V()
            } else {
                // This content never completes when it is not skipped.
                throw NullPointerException()
            }
            Unit
        }
        17 -> {
            val define = t1 as Set<*>
            val state = captured as q0.s0_2
            var forget: Va.j_2? = null
            // state.b guards both the phase check and the writes to state.g. Sets are recorded
            // only while state.r is at Idle or beyond.
            synchronized(state.b) {
                if ((state.r.value as q0.m0_2).compareTo(q0.m0_2.Idle) >= 0) {
                    if (define is s0.b_2<*>) {
                        val s = define
                        val a = s.B
                        // An s0.b_2 set is walked through its backing array B for its first A
                        // slots, without an iterator. Each value is kept unless it is an L_2 whose
                        // b(1) is false.
                        for (i in 0 until s.A) {
                            val value = a[i]
                            if (value !is L_2 || value.b(1)) {
                                state.g.add(value)
                            }
                        }
                    } else {
                        for (value in define) {
                            if (value !is L_2 || value.b(1)) {
                                state.g.add(value)
                            }
                        }
                    }
                    forget = state.t()
                }
            }
            // Resuming after the synchronized block means the continuation never runs while
            // state.b is held.
            forget?.resumeWith(Result.success(Unit))
            Unit
        }
        18 -> {
            val define = t1 as Set<*>
            val iterable = define as kotlin.collections.Iterable<*>
            // An empty collection gives false without looping. Otherwise the loop stops at the
            // first element that is not an L_2 or whose b(4) is true.
            val any = if (iterable !is Collection || !iterable.isEmpty()) {
                var any = false
                for (element in iterable) {
                    if (element is L_2 && !element.b(4)) {
                        continue
                    } else {
                        any = true
                        break
                    }
                }
                any
            } else {
                false
            }
            if (any) {
                (captured as Xa.j_2).h(define)
            }
            Unit
        }
        19 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                n0.a6_2.b(
                    (captured as SizePreset).dimensions.replace(
                        'x',
                        '×',
                    ),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    __c,
                    0,
                    0,
                    131070,
                )
            }
            Unit
        }
        20 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                // The captured y6_2 is rendered by t6_2.g.
                n0.t6_2.g(captured as n0.y6_2, null, null, 0, __c, 0)
            }
            Unit
        }
        21 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                n0.a6_2.b(
                    (captured as Hall).title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, __c, 0, 0, 131070
                )
            }
            Unit
        }
        22 -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                n0.a6_2.b(
                    (captured as CashHintBundle).hint, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, __c, 0, 0, 131070
                )
            }
            Unit
        }
        23 -> {
            val scope = t1 as z0.a_2
            val state: q0.R0_2 = t2 as q0.W_2
            // Only s_2 states can be saved here. Any other MutableState is rejected before the
            // capture's k runs.
            if (state !is s_2) {
                throw IllegalArgumentException(
                    "If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()"
                        .toString()
                )
            }
            val saved = (captured as z0.l_2).k(scope, state.value)
            // A null from k means nothing is saved. Otherwise the saved value is paired with
            // state.a() through P.
            if (saved != null) q0.q_2.P(saved, state.a()) else null
        }
        else -> {
            val __c = t1 as q0.m_2
            val __h = (t2 as Number).toInt()
            if ((((__h and 0xb) == 2) && run { val c2 = __c as q0.p_2; c2.H() })) {
                (__c as q0.p_2).V()
            } else {
                // The stocktake reference is passed through formatReference before it is shown.
                n0.a6_2.b(
                    formatReference((captured as OpenStocktake).stocktake.reference), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, __c, 0, 0, 131070
                )
            }
            Unit
        }
    }
}
