package com.lanmevia.waiter.ui.screens

import A3.o_2

import B0.a_2

import T0.c0_2

import W0.N_2

import a0.P_2
import a0.Q_2
import a0.i_2
import a0.t_2

import androidx.compose.foundation.layout.b_2

import com.lanmevia.waiter.data.MenuItemCode
import com.lanmevia.waiter.data.TableCode
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

import m6.j7_2

import n0.R2_2
import n0.T1_2
import n0.T2_2
import n0.V2_2
import n0.d0_2
import n0.g0_2

import p0.d_2
import p0.m_2
import p0.r_2
import p0.s_2
import p0.x0_2

/**
 * Order-taking body drawn inside the given padding. It shows an optional table picker, then an
 * optional error line, then exactly one of three things: a spinner, the empty-menu text, or the
 * menu built by TakingMenuContent.
 */
internal class OrderTakingScreenBody(
    private val ui: TakingUi,
    private val strings: Strings,
    private val onSelectTable: (TableCode?) -> Unit,
    private val onOpenItem: (MenuItemCode) -> Unit,
) : (P_2, m_2, Int) -> Unit {
    override fun invoke(padding: P_2, composer: m_2, changed: Int) {
        var dirty = changed
        // When the caller left the padding bits (0xe) at zero, they are filled in here: 4 if h
        // reports a change, 2 if not.
        if ((changed and 0xe) == 0) {
            dirty = changed or if ((composer as r_2).h(padding)) 4 else 2
        }
        // The body may return early only when the masked bits equal 18 (0x10 | 0x2), which means
        // padding was reported unchanged.
        if ((dirty and 0x5b) == 18) {
            val skipComposer = composer as r_2
            if (skipComposer.H()) {
                skipComposer.V()
                return
            }
        }
        val base = B0.j_2.b
        val paddedModifier = b_2.d(base, padding)
        val fill = androidx.compose.foundation.layout.c_2.c
        val modifier = paddedModifier.f(fill)
        val composer2: r_2 = composer as r_2
        composer2.a0(-483455358)
        val columnPolicy = t_2.a(i_2.c, a_2.i0, composer2)
        composer2.a0(-1323940314)
        val keyHash = composer2.P
        val localMap = composer2.q()
        val constructor = V0.i_2.b
        val materializedModifier = c0_2.i(modifier)
        // Computed once and reused by both box branches below.
        val hasApplier = composer2.a is d_2<*>
        if (!hasApplier) {
            s_2.E()
        }
        // Emit the column layout node and apply its policy, locals and key hash
        composer2.d0()
        if (composer2.O) {
            composer2.p(constructor)
        } else {
            composer2.p0()
        }
        val setMeasurePolicy = V0.i_2.e
        s_2.Q(setMeasurePolicy, columnPolicy, composer2)
        val setLocals = V0.i_2.d
        s_2.Q(setLocals, localMap, composer2)
        val setKeyHash = V0.i_2.f
        // The key hash is written only on first insertion or when the stored value differs.
        if (composer2.O || composer2.Q() != keyHash) {
            o_2.s(keyHash, composer2, keyHash, setKeyHash)
        }
        o_2.t(0, materializedModifier, x0_2(composer2), composer2, 2058660585)
        composer2.a0(376179919)
        // The picker shows only when there is no target order and at least one table; an empty
        // table list shows nothing.
        if (ui.targetOrder == null && !ui.availableTables.isEmpty()) {
            TablePicker(strings, ui, onSelectTable, composer2, 64)
        }
        composer2.u(false)
        val error: String? = ui.error
        composer2.a0(376185182)
        // The error line is drawn even while loading or when the menu is empty, using padding
        // values 12 and 4.
        if (error != null) {
            val errorTextColor: Long = (composer2.n(g0_2.a) as d0_2).w
            R2_2.b(error, b_2.f(base, 12f, 4f), errorTextColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 48, 0, 131064)
        }
        composer2.u(false)
        val loading: Boolean = ui.loading
        val center = a_2.b0
        // Loading takes precedence: while it is true, the empty-menu text never shows, even if
        // categories is empty. Each branch uses its own id so the three states stay apart.
        if (loading) {
            composer2.a0(376192851)
            composer2.a0(733328855)
            val boxPolicy = a0.n_2.c(center, false, composer2)
            composer2.a0(-1323940314)
            val boxKeyHash = composer2.P
            val boxLocalMap = composer2.q()
            val boxModifier = c0_2.i(fill)
            if (!hasApplier) {
                s_2.E()
            }
            composer2.d0()
            if (composer2.O) {
                composer2.p(constructor)
            } else {
                composer2.p0()
            }
            s_2.Q(setMeasurePolicy, boxPolicy, composer2)
            s_2.Q(setLocals, boxLocalMap, composer2)
            if (composer2.O || composer2.Q() != boxKeyHash) {
                o_2.s(boxKeyHash, composer2, boxKeyHash, setKeyHash)
            }
            o_2.t(0, boxModifier, x0_2(composer2), composer2, 2058660585)
            T1_2.a(null, 0L, 0f, 0L, 0, composer2, 0, 31)
            o_2.C(composer2, false, true, false, false)
            composer2.u(false)
        } else if (ui.categories.isEmpty()) {
            composer2.a0(376198901)
            composer2.a0(733328855)
            val boxPolicy = a0.n_2.c(center, false, composer2)
            composer2.a0(-1323940314)
            val boxKeyHash = composer2.P
            val boxLocalMap = composer2.q()
            val boxModifier = c0_2.i(fill)
            if (!hasApplier) {
                s_2.E()
            }
            composer2.d0()
            if (composer2.O) {
                composer2.p(constructor)
            } else {
                composer2.p0()
            }
            s_2.Q(setMeasurePolicy, boxPolicy, composer2)
            s_2.Q(setLocals, boxLocalMap, composer2)
            if (composer2.O || composer2.Q() != boxKeyHash) {
                o_2.s(boxKeyHash, composer2, boxKeyHash, setKeyHash)
            }
            o_2.t(0, boxModifier, x0_2(composer2), composer2, 2058660585)
            R2_2.b(strings.menuEmpty, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, (composer2.n(V2_2.a) as T2_2).j, composer2, 0, 0, 65534)
            o_2.C(composer2, false, true, false, false)
            composer2.u(false)
        } else {
            composer2.a0(376206123)
            val menuModifier = N_2.w(fill, "taking-menu")
            // The same value, 12, is used for all four padding arguments.
            val content = 12f
            j7_2.a(menuModifier, null, Q_2(content, content, content, content), false, a0.f_2(4f), null, null, false, TakingMenuContent(ui, strings, onOpenItem), composer2, 24966)
            composer2.u(false)
        }
        // Closes the column opened before the branches; each branch already balances its own a0
        // calls with u(false).
        o_2.C(composer2, false, true, false, false)
    }
}
