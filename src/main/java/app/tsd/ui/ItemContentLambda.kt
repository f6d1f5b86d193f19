/*
 * Bundles seven variants of one three-argument function behind a single kind switch, all driven by
 * the same data object and expanded flag. Every branch except kind 1 may end early through
 * impl.V() before doing any work. Kind 1 instead builds a cached j0.d_2 from a color read through
 * impl.n, the action in data and expanded, and hands it to androidx.compose.ui.draw.a_2.b. The
 * other branches choose strings or S1_2.E resources by expanded, and kind 2 builds a vector icon
 * once and keeps it in u3_2.a.
 */
package app.tsd.ui

import A8.u3_2
import app.tsd.common.CommonStrings
import app.picking2.MessageSet
import app.tsd.orders.OrderStrings
import app.tsd.stock.StockStrings
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.D4_2
import app.dispatch2.M4_2
import app.dispatch2.V3_2
import app.dispatch2.a6_2
import app.dispatch2.y4_2
import app.core.q5_2
import q0.*
import app.dispatch2.*

/**
 * data is cast differently per kind. Every kind returns Unit except kind 1, which returns the
 * built modifier.
 */
class ItemContentLambda(
    val data: Any?,
    val expanded: Boolean,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(3), Ka.f_2<Any?, Any?, Any?, Any?> {

    // Takes expanded before data but only reorders them, so ItemContentLambda(true, d, k) gets the
    // same fields as ItemContentLambda(d, true, k).
    constructor(expanded: Boolean, data: Any?, kind: Int) : this(data, expanded, kind)

    // p1 is read only by kinds 1 and 3. Each branch casts data, p1 and p2 to its own types with
    // as, so passing the wrong object for a kind throws ClassCastException at that cast.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Shared base passed, wrapped, to kinds 0 and 5 and the else branch; kind 2 reads C0.l_2.A
        // again as base.
        val modifier = C0.l_2.A
        val unit = Unit
        return when (kind) {
            0 -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                // Early-exit test used by most branches: changed = 16 or 48 gives 16, because the
                // 0x20 bit is not in the mask, so impl.H() decides whether to return at once;
                // changed = 17 gives 17 and always reaches the body.
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return unit
                    }
                }
                val messages = data as MessageSet
                val text = if (expanded) messages.activeTitle else messages.inactiveTitle
                val padded = androidx.compose.foundation.layout.a_2.j(modifier, 16f, 6)
                val typography = C6_2.a
                a6_2.b(
                    text, padded, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as q0.p_2).n(typography) as A6_2).l, composer, 48, 0, 65532
                )
                unit
            }

            1 -> {
                val target = p1 as C0.o_2
                val impl = p2 as q0.p_2
                (p3 as Number).toInt()
                impl.a0(-196777734)
                val color = (impl.n(j0.Q_2.a) as j0.P_2).a
                impl.a0(442417347)
                // Uses or, not ||, so impl.g, impl.j and impl.i are each called on every pass even
                // after one reports true; any one of them being true rebuilds the cached value.
                val colorChanged = impl.g(color)
                val action = data as Ka.a_2<*>
                val invalid = colorChanged or impl.j(action) or impl.i(expanded)
                var cached = impl.Q()
                // impl.Q() returning the q0.l_2.a marker means nothing is stored yet; in that
                // case, or when invalid, a fresh j0.d_2 is stored through impl.m0, otherwise the
                // stored one is reused.
                if (invalid || cached === q0.l_2.a) {
                    cached = j0.d_2(color, action as X.b_2, expanded)
                    impl.m0(cached)
                }
                val onDraw = cached as Ka.c_2<*, *>
                // These two u(false) calls close the two a0 calls opened above; result is computed
                // between them and returned after the last one.
                impl.u(false)
                val result = androidx.compose.ui.draw.a_2.b(target, onDraw)
                impl.u(false)
                result
            }

            2 -> {
                val composer = p2 as q0.m_2
                // Uses mask 0x11 rather than 0x51: changed = 16 gives 16 and may return early,
                // while changed = 0x40 gives 0 and always proceeds.
                if (((p3 as Number).toInt() and 0x11) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return unit
                    }
                }
                (data as Ka.e_2<Any?, Any?, Any?>).invoke(composer, 0)
                val base: C0.o_2 = C0.l_2.A
                q5_2.a(androidx.compose.foundation.layout.c_2.n(base, app.dispatch2.V_2.e), composer)
                // u3_2.a is a field shared by every instance, so once any call sets it, later
                // calls skip building the path.
                var icon = u3_2.a
                // Builds and caches the filled drop-down arrow icon on first use
                if (icon == null) {
                    val builder = M0.d_2("Filled.ArrowDropDown", false)
                    val fillType = M0.C_2.a
                    val fill = I0.G_2(I0.q_2.b)
                    val path = ArrayList<Any?>(32)
                    path.add(M0.m_2(7.0f, 10.0f))
                    path.add(M0.r_2(5.0f, 5.0f))
                    path.add(M0.r_2(5.0f, -5.0f))
                    path.add(M0.i_2.b)
                    M0.d_2.a(builder, path, 0, fill)
                    icon = builder.b()
                    u3_2.a = icon
                }
                val description: String
                if (expanded) {
                    val impl = composer as q0.p_2
                    impl.a0(1071201785)
                    description = app.dispatch2.S1_2.E(impl, 2131820724)
                    impl.u(false)
                } else {
                    val impl = composer as q0.p_2
                    impl.a0(1071201872)
                    description = app.dispatch2.S1_2.E(impl, 2131820728)
                    impl.u(false)
                }
                // 180 when expanded, 0 otherwise; only a non-zero value wraps base through
                // graphics.a_2.b, so the collapsed arrow gets base unchanged.
                val degrees: Float = if (expanded) 180.0f else 0.0f
                n0.r2_2.a(
                    icon, description,
                    if (degrees != 0.0f) androidx.compose.ui.graphics.a_2.b(base, 0.0f, 0.0f, degrees, null, false, 130815) else base,
                    0L, composer, 0, 8
                )
                unit
            }

            3 -> {
                val scope = p1 as M4_2
                val composer = p2 as q0.m_2
                var changed = (p3 as Number).toInt()
                // When both bits of mask 6 are clear, they are filled from impl.h(scope): 4 if it
                // returns true, else 2. For changed = 16, true gives 20 and false gives 18.
                if ((6 and changed) == 0) {
                    changed = changed or (if ((composer as q0.p_2).h(scope)) 4 else 2)
                }
                // 20 and 0x13 is 16, so the body runs; 18 and 0x13 is 18, so impl.H() may end the
                // call early.
                if ((changed and 0x13) == 18) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return unit
                    }
                }
                val defaults = D4_2.a
                // Forwards the low bits set above plus 0x6000: changed = 20 passes 4 or 0x6000,
                // which is 0x6004.
                defaults.b(scope, null, data as y4_2, expanded, composer, (changed and 0xe) or 0x6000)
                unit
            }

            4 -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return unit
                    }
                }
                val strings = data as OrderStrings
                a6_2.b(
                    if (expanded) strings.activeLabel else strings.inactiveLabel, null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
                unit
            }

            5 -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return unit
                    }
                }
                val strings = data as StockStrings
                a6_2.b(
                    if (expanded) strings.activeText else strings.inactiveText,
                    androidx.compose.foundation.layout.a_2.i(modifier, 16f), 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 48, 0, 131068
                )
                unit
            }

            else -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val impl = composer as q0.p_2
                    if (impl.H()) {
                        impl.V()
                        return unit
                    }
                }
                // The two sides call a0 with different keys but share one u(false) after the if,
                // so that call must follow both.
                val impl = composer as q0.p_2
                if (expanded) {
                    impl.a0(-1939221856)
                    // The expanded side never reads data, so data is cast to CommonStrings only
                    // when expanded is false.
                    V3_2.a(androidx.compose.foundation.layout.c_2.f(modifier, 20f), 0L, 2f, 0L, 0, impl, 390, 26)
                } else {
                    impl.a0(1877109799)
                    a6_2.b(
                        (data as CommonStrings).actionLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, impl, 0, 0, 131070
                    )
                }
                impl.u(false)
                unit
            }
        }
    }
}
