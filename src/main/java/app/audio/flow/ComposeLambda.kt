/*
 * Turns one three-argument call into one of twenty-one numbered bodies, or a fallback for any
 * other kind, each built around the single captured value. The bodies include text rows for picker
 * entries, dialog labels and list headers, column and row layouts, measure blocks that size one
 * placeable, remembered modifiers, and one branch that sends a signal message over a socket. The
 * caller fixes kind and captured at construction and then invokes with arguments whose types
 * depend on the kind, so a mismatched pair fails with a cast exception. Branch 12 hands its
 * remembered size holder to a new kind 11 instance, so those two work as a pair. Within a branch,
 * each a0 call that opens a group is matched by a later u(false), and in the layout branches the
 * node setup steps run in a fixed order.
 */
package app.audio.flow

import app.dialog.ActionDialogState
import app.dialog.ConfirmDialogState
import app.list.HeaderItem
import app.list.ListHeaders
import app.locale2.LocalizedStrings
import app.orders2.OrderSessionViewModel
import app.orders2.TerminalSocketClient
import app.p2p.P2PSignal
import app.picker.PickerItem
import app.picker.PickerOption
import app.pos.ui.PosComposables
import app.records.RecordSummary
import app.records.TimeFormat
import kotlin.jvm.internal.Lambda
import kotlinx.serialization.KSerializer
import q0.*
import app.dispatch2.*

/**
 * Several composable and measure lambdas grouped in one class: [kind] picks the body,
 * [captured] is the value that body closes over.
 */
class ComposeLambda(val kind: Int, val captured: Any?) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    // Builds the kind 18 body with items as the captured list.
    constructor(items: List<*>, label: String, content: Function3<*, *, *, *>, state: q0.W_2) : this(18, items)

    // Casts p1, p2 and p3 according to kind, so each caller must pass the argument types its
    // branch expects. The return is Unit for drawing bodies, and the built value for modifier,
    // remember and measure branches.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Sentinel for a remembered slot that has never been filled. It is compared by identity
        // (===) in branches 7, 8, 12 and 14.
        val empty = q0.l_2.a
        // Base modifier that the branches extend with their own calls.
        val modifier = C0.l_2.A
        when (kind) {
            0 -> {
                p1 as a0.h0_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                // Branches 0, 1, 5, 6, 9, 10, 18, 19, 20 and the fallback share this guard. The
                // body is skipped only when bits 0x51 of changed equal exactly 16 and H() returns
                // true, in which case V() is called. For example, changed 16 masks to 16 and may
                // skip, while changed 17 masks to 17 and always draws.
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                val option = captured as PickerOption
                // Joins only the non-null parts with a middle dot. Name "Large" with detail "12
                // oz" gives "Large · 12 oz", and a null detail gives just "Large", with no
                // trailing separator.
                n0.a6_2.b(
                    listOfNotNull(option.name, option.detail).joinToString(" \u00b7 "),
                    androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131068
                )
                return Unit
            }
            1 -> {
                p1 as a0.h0_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                n0.a6_2.b(
                    (captured as PickerItem).label, androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0L, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131068
                )
                return Unit
            }
            2 -> {
                val scope = p1 as U0.M_2
                // Measures the child with the incoming constraints, then lays out at exactly the
                // placeable's width and height. Placement goes through C0.r_2 with the captured
                // value, which may be null.
                val placeable = (p2 as U0.J).b((p3 as q1.a_2).a)
                val width = placeable.A
                val height = placeable.B
                val animatedScope = captured as U.x_2?
                return scope.p(width, height, emptyMap(), C0.r_2(placeable, 10, animatedScope))
            }
            3 -> {
                p1 as V.g0_2?
                val impl = p2 as q0.p_2
                // Opens and closes one group without emitting anything. The result is just
                // captured, passed through unchanged, and p1 is only cast.
                impl.a0(438406499)
                impl.u(false)
                return captured as V.A_2?
            }
            4 -> {
                val updater = (p1 as q0.x0_2).a
                val composer = p2 as q0.m_2
                val hash = (composer as q0.p_2).P
                // Combines the captured modifier with the composer, then stores the result through
                // the updater under key W0.j_2.d.
                val materialized = C0.a_2.c(captured as C0.o_2?, composer)
                val impl = updater as q0.p_2
                impl.a0(509942095)
                q0.q_2.X(W0.j_2.d, materialized, impl)
                val setHash = W0.j_2.g
                // The hash is written only when O is true or the value read back by Q() differs
                // from P. Repeated runs with the same P therefore skip the write.
                if (impl.O || impl.Q() != hash) {
                    A8.P_2.w(hash, impl, hash, setHash)
                }
                impl.u(false)
                return Unit
            }
            5 -> {
                p1 as a0.h0_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                n0.a6_2.b(
                    (captured as ConfirmDialogState).confirmLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
                return Unit
            }
            6 -> {
                p1 as a0.h0_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                n0.a6_2.b(
                    (captured as ActionDialogState).actionLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
                return Unit
            }
            7 -> {
                p1 as C0.o_2?
                val impl = p2 as q0.p_2
                // Two groups are opened here and both are closed by the two u(false) calls below.
                // Dropping either call would leave the groups unbalanced.
                impl.a0(-1608161351)
                impl.a0(1157296644)
                val callback = captured as Function1<*, *>?
                val changedFlag = impl.h(callback)
                var remembered = impl.Q()
                // A new a0.x_2 is built only when h reports that the callback changed or the slot
                // still holds the empty sentinel. Otherwise the same remembered instance comes
                // back on every call.
                if (changedFlag || remembered === empty) {
                    remembered = a0.x_2(callback)
                    impl.m0(remembered)
                }
                impl.u(false)
                val result = remembered as a0.x_2?
                impl.u(false)
                return result
            }
            8 -> {
                p1 as C0.o_2?
                val impl = p2 as q0.p_2
                impl.a0(-1415685722)
                impl.a0(1157296644)
                val source = captured as a0.p0_2?
                val changedFlag = impl.h(source)
                var remembered = impl.Q()
                // Same remember-by-key rule as branch 7, keyed on the captured a0.p0_2 source.
                if (changedFlag || remembered === empty) {
                    remembered = a0.N_2(source)
                    impl.m0(remembered)
                }
                impl.u(false)
                val result = remembered as a0.N_2?
                impl.u(false)
                return result
            }
            9 -> {
                p1 as androidx.compose.foundation.lazy.a_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                // Emits the header with the captured item's title and a zero flags argument.
                ListHeaders.header((captured as HeaderItem).title, composer, 0)
                return Unit
            }
            10 -> {
                p1 as a0.v_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                // Pads the base modifier by 12 before it becomes the column's content modifier.
                val padded = androidx.compose.foundation.layout.a_2.i(modifier, 12f)
                val impl = composer as q0.p_2
                impl.a0(-483455358)
                // Column measure policy built from a0.k.c and C0.b_2.l0.
                val measurePolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, impl)
                impl.a0(-1323940314)
                val hash = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val content = U0.b0_2.i(padded)
                // If field a is not a q0.d_2, J() is called and a NullPointerException is thrown,
                // so nothing below runs.
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                // When O is true, the node is created through the factory. Otherwise p0() is
                // called instead, and the node setters below still run in both cases.
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                // Measure policy and locals are set only after the node step above, and the hash
                // write follows them.
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setHash = W0.j_2.g
                if (impl.O || impl.Q() != hash) {
                    A8.P_2.w(hash, impl, hash, setHash)
                }
                // Emits the content modifier before any child text is drawn.
                A8.P_2.x(0, content, q0.x0_2(impl), impl, 2058660585)
                val record = captured as RecordSummary
                val label = record.label
                // An empty label falls back to the record's name. For example, label "" with name
                // "Order 7" shows "Order 7", while label "Table 3" shows "Table 3".
                n0.a6_2.b(
                    if (label.length == 0) record.name else label, null, 0L, 0L, null, j1.k.L, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, impl, 196608, 0, 131038
                )
                // The time is formatted separately so the second line reads detail, a middle dot,
                // then the formatted time.
                val time = TimeFormat.format(record.time)
                // The text style for this line is read with n from app.dispatch2.C6_2.a and cast
                // to A6_2.
                n0.a6_2.b(
                    record.detail + " \u00b7 " + time, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, (impl.n(app.dispatch2.C6_2.a) as app.dispatch2.A6_2).l, impl, 0, 0, 65534
                )
                // Closes what the column setup opened, and must come after both text calls.
                A8.P_2.A(impl, false, true, false, false)
                return Unit
            }
            11 -> {
                val scope = p1 as U0.M_2
                val measurable = p2 as U0.J
                val constraints = (p3 as q1.a_2).a
                androidx.compose.foundation.layout.c_2.b(modifier, 0.0f, 0.0f, 3)
                // Field f packs two 32-bit values into one Long: the high half goes to the width
                // call and the low half to the height call. For example, (100 shl 32) or 40 yields
                // 100 and 40.
                val minSize = (captured as h0.s0_2).f
                // Each packed value is passed to h together with two readings of the incoming
                // constraints. The width and height results become new constraints, copied from
                // the originals through q1.a_2.b with flag 10.
                val placeable = measurable.b(
                    q1.a_2.b(
                        constraints,
                        a4.y_2.h((minSize shr 32).toInt(), q1.a_2.k(constraints), q1.a_2.i(constraints)),
                        0,
                        a4.y_2.h((minSize and 0xffffffffL).toInt(), q1.a_2.j(constraints), q1.a_2.h(constraints)),
                        0,
                        10
                    )
                )
                // Lays out at the placeable's own size and places it through F0.h_2 with argument
                // 11.
                return scope.p(placeable.A, placeable.B, emptyMap(), F0.h_2(placeable, 11))
            }
            12 -> {
                p1 as C0.o_2?
                val impl = p2 as q0.p_2
                impl.a0(1582736677)
                // Reads density, font resolver and layout direction from the composer. Changes in
                // any of them feed the keyed remember steps below.
                val density = impl.n(X0.k0.e) as q1.b_2?
                val fontResolver = impl.n(X0.k0.h) as j1.d_2?
                val direction = impl.n(X0.k0.k) as q1.l_2?
                impl.a0(511388516)
                val style = captured as e1.G_2?
                val styleChanged = impl.h(style) or impl.h(direction)
                var rememberedStyle = impl.Q()
                if (styleChanged || rememberedStyle === empty) {
                    // The resolved style is rebuilt only when style or direction changed, or when
                    // the slot is still empty.
                    rememberedStyle = app.core.V6_2.a(style, direction)
                    impl.m0(rememberedStyle)
                }
                impl.u(false)
                val resolvedStyle = rememberedStyle as e1.G_2
                impl.a0(511388516)
                // The typeface is keyed on the resolver and the resolved style, so a new direction
                // reaches it through the resolved style.
                val fontChanged = impl.h(fontResolver) or impl.h(resolvedStyle)
                var rememberedTypeface = impl.Q()
                if (fontChanged || rememberedTypeface === empty) {
                    val spanStyle = resolvedStyle.a
                    val family = spanStyle.f
                    val weight = spanStyle.c
                    // A null weight falls back to j1.k.C, a null font style to 0 and a null
                    // synthesis to 1 before the resolver call.
                    val fontWeight = weight ?: j1.k.C
                    val fontStyle = spanStyle.d
                    val fontStyleValue = if (fontStyle != null) fontStyle.a else 0
                    val synthesis = spanStyle.e
                    val synthesisValue = if (synthesis != null) synthesis.a else 1
                    rememberedTypeface = (fontResolver as j1.e_2).b(family, fontWeight, fontStyleValue, synthesisValue)
                    impl.m0(rememberedTypeface)
                }
                impl.u(false)
                // Read back from its slot, the typeface holder is a q0.R0_2, and its value is read
                // twice: once for the initial fill and once for comparison.
                val typeface = rememberedTypeface as q0.R0_2
                impl.a0(-492369756)
                var rememberedSize = impl.Q()
                // The size holder is created only on the first pass and never replaced. Later
                // passes keep it current by updating it in place below.
                if (rememberedSize === empty) {
                    val initialTypeface = typeface.value
                    val minSize = h0.s0_2()
                    rememberedSize = minSize
                    minSize.a = direction
                    minSize.b = density
                    minSize.c = fontResolver
                    minSize.d = style
                    minSize.e = initialTypeface
                    // The initial fill is computed from the raw style, while the check below
                    // compares against resolvedStyle.
                    minSize.f = h0.f0_2.b(style, density, fontResolver)
                    impl.m0(rememberedSize)
                }
                impl.u(false)
                val minSize = rememberedSize as h0.s0_2
                val currentTypeface = typeface.value
                // Direction is compared by identity and the other inputs with equality. Any
                // difference rewrites all five inputs and recomputes f, which is the packed size
                // that branch 11 reads.
                if (direction !== minSize.a || density != minSize.b || fontResolver != minSize.c
                    || resolvedStyle != minSize.d || currentTypeface != minSize.e
                ) {
                    minSize.a = direction
                    minSize.b = density
                    minSize.c = fontResolver
                    minSize.d = resolvedStyle
                    minSize.e = currentTypeface
                    minSize.f = h0.f0_2.b(resolvedStyle, density, fontResolver)
                }
                // The same holder object goes to every new kind 11 instance, so the measure block
                // always reads the latest f.
                val result = androidx.compose.ui.layout.a_2.b(modifier, ComposeLambda(11, minSize))
                impl.u(false)
                return result
            }
            13 -> {
                val orderId = p1 as String
                val domain = p2 as String
                val payload = p3 as P2PSignal
                // Sends through the socket client held by the captured view model.
                val client: TerminalSocketClient = (captured as OrderSessionViewModel).socketClient
                val builder = jb.D_2()
                // Adds the fixed action "p2p.signal" plus the order id and domain as fields. The
                // payload below is added as JSON from the P2PSignal serializer.
                A8.M2.c(builder, "action", "p2p.signal")
                A8.M2.c(builder, "orderId", orderId)
                A8.M2.c(builder, "domain", domain)
                val serializer: KSerializer<P2PSignal> = P2PSignal.serializer()
                val json = client.json
                builder.b("payload", json.c(serializer, payload))
                val message = builder.a()
                val socket = client.socket
                // With no socket, the built message is dropped and the branch still returns Unit,
                // without error or retry.
                if (socket != null) {
                    val text = json.d(jb.C_2.Companion.serializer(), message)
                    (socket as Cb.g_2).f(text)
                }
                return Unit
            }
            14 -> {
                val base = p1 as C0.o_2
                val impl = p2 as q0.p_2
                impl.a0(1980580247)
                val density = impl.n(X0.k0.e) as q1.b_2?
                impl.a0(-492369756)
                var rememberedState = impl.Q()
                if (rememberedState === empty) {
                    // The size state starts from q1.k(0L) and is created once, on the first pass
                    // only.
                    rememberedState = q0.q_2.P(q1.k(0L), q0.P_2.L)
                    impl.m0(rememberedState)
                }
                impl.u(false)
                val sizeState = rememberedState as q0.W_2
                val manager = captured as j0.J?
                val sourceCenter = c0.n_2(manager, 17, sizeState)
                impl.a0(-753410549)
                // Again uses `or`, so h runs for both the size state and the density every time.
                val changedFlag = impl.h(sizeState) or impl.h(density)
                var rememberedCallback = impl.Q()
                if (changedFlag || rememberedCallback === empty) {
                    // Rebuilt only when h reports a change in size state or density, or when the
                    // slot is empty.
                    rememberedCallback = j0.N_2(density, sizeState, 1)
                    impl.m0(rememberedCallback)
                }
                val sizeCallback = rememberedCallback as Function1<*, *>?
                impl.u(false)
                j0.B_2.a
                // Adds the combined effect to the modifier passed in as p1, so the caller's chain
                // comes first.
                val result = C0.a_2.b(base, I6.u_2(sourceCenter, 20, sizeCallback))
                impl.u(false)
                return result
            }
            15 -> {
                val padding = p1 as a0.Z_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                // If bits 0xe of changed are zero, 4 is added when h reports a change in padding,
                // and 2 is added otherwise. For example, changed 16 with no change gives 18, while
                // changed 0 with a change gives 4.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as q0.p_2).h(padding)) 4 else 2)
                } else {
                    changed
                }
                // The skip check uses mask 0x5b and target 18. Dirty 18 masks to 18 and may skip,
                // while dirty 4 masks to 0 and always draws.
                if ((dirty and 0x5b) == 18) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                // The padding comes from p1, and then c_2.c is chained onto the padded modifier.
                val columnModifier = androidx.compose.foundation.layout.a_2.h(modifier, padding)
                    .j(androidx.compose.foundation.layout.c_2.c)
                val impl = composer as q0.p_2
                impl.a0(-483455358)
                val measurePolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, impl)
                impl.a0(-1323940314)
                val hash = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val content = U0.b0_2.i(columnModifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setHash = W0.j_2.g
                if (impl.O || impl.Q() != hash) {
                    A8.P_2.w(hash, impl, hash, setHash)
                }
                A8.P_2.x(0, content, q0.x0_2(impl), impl, 2058660585)
                val columnScope = a0.w_2.a
                @Suppress("UNCHECKED_CAST")
                (captured as Function3<Any?, Any?, Any?, Any?>).invoke(columnScope, impl, 6)
                A8.P_2.A(impl, false, true, false, false)
                return Unit
            }
            16 -> {
                p1 as U.t_2?
                val composer = p2 as q0.m_2
                // Row modifier built from the base modifier and n0.a0_2.m0.
                val rowModifier = c1.m_2.a(modifier, n0.a0_2.m0)
                val impl = composer as q0.p_2
                impl.a0(693286680)
                // Row measure policy built from a0.k.a and C0.b_2.Z, unlike the column policy in
                // branches 10 and 15.
                val measurePolicy = a0.g0_2.a(a0.k.a, C0.b_2.Z, impl)
                impl.a0(-1323940314)
                val hash = impl.P
                val locals = impl.q()
                val factory = W0.j_2.b
                val content = U0.b0_2.i(rowModifier)
                if (impl.a !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                impl.d0()
                if (impl.O) {
                    impl.p(factory)
                } else {
                    impl.p0()
                }
                q0.q_2.X(W0.j_2.f, measurePolicy, impl)
                q0.q_2.X(W0.j_2.e, locals, impl)
                val setHash = W0.j_2.g
                if (impl.O || impl.Q() != hash) {
                    A8.P_2.w(hash, impl, hash, setHash)
                }
                A8.P_2.x(0, content, q0.x0_2(impl), impl, 2058660585)
                z8.q5_2.a(androidx.compose.foundation.layout.c_2.q(modifier, n0.m2_2.b), impl)
                // Runs the captured two-argument content after the fixed-size leading element from
                // z8.q5_2.
                h0.j_2.A(captured as Function2<*, *, *>?, impl, 0, false, true)
                // This row closes with two u(false) calls rather than the A8.P_2.A call used in
                // branches 10 and 15.
                impl.u(false)
                impl.u(false)
                return Unit
            }
            17 -> {
                val base = p1 as C0.o_2
                val impl = p2 as q0.p_2
                impl.a0(-1541271084)
                val offsets = captured as n0.x5_2
                val targetHeight = offsets.b
                val easing = V.z_2.a
                // Both animations are built with the same spec arguments (250, 0, easing, 2). The
                // height animates toward offsets.b and the offset toward offsets.a.
                val heightAnimation = V.g_2.a(targetHeight, V.d_2.s(250, 0, easing, 2), impl, 0)
                val spec: V.o0_2 = V.d_2.s(250, 0, easing, 2)
                val offsetAnimation = V.g_2.a(offsets.a, spec, impl, 0)
                // Modifiers are applied from inside out: full width on base, then t with C0.b_2.Q,
                // then g with the animated offset, and finally q with the animated height.
                val result = androidx.compose.foundation.layout.c_2.q(
                    androidx.compose.foundation.layout.a_2.g(
                        androidx.compose.foundation.layout.c_2.t(
                            androidx.compose.foundation.layout.c_2.d(base, 1.0f), C0.b_2.Q, 2
                        ),
                        (offsetAnimation.value as q1.e_2).A
                    ),
                    (heightAnimation.value as q1.e_2).A
                )
                impl.u(false)
                return result
            }
            18 -> {
                p1 as a0.v_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                // An empty list returns without drawing anything.
                val iterator = (captured as List<*>).iterator()
                if (iterator.hasNext()) {
                    // No menu entry type survives in the build, so any entry fails its cast.
                    if (iterator.next() != null) {
                        throw ClassCastException()
                    }
                    throw NullPointerException()
                }
                return Unit
            }
            19 -> {
                p1 as a0.h0_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                n0.a6_2.b(
                    (captured as LocalizedStrings).buttonLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
                return Unit
            }
            20 -> {
                p1 as a0.v_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                // Passes the captured value, which may be null, with every other argument left at
                // null or false and flags 0.
                app.dispatch2.P1_2.b(captured as app.dispatch2.Q1_2?, null, null, null, null, false, null, composer, 0)
                return Unit
            }
            else -> {
                p1 as androidx.compose.foundation.lazy.a_2
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return Unit
                    }
                }
                // Any kind outside 0 to 20 ends up here and draws the category button with this
                // icon.
                val icon = PosComposables.categoryIcon
                // Tags the base modifier with the fixed string "pos-category-trail-up" before it
                // is passed to the button.
                val tagged = X0.M_2.A(modifier, "pos-category-trail-up")
                // The captured zero-argument function, which may be null, is passed as the
                // button's click action.
                app.dispatch2.D0_2.a(
                    captured as Function0<*>?, icon, tagged, false, null, null, null, null, null, null, null,
                    composer, 432, 0, 2040
                )
                return Unit
            }
        }
    }
}
