package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.data.TableCode
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

import n0.c0_2

import p0.l_2
import p0.m_2
import p0.r_2

/**
 * The "no table" entry. It shows as selected exactly when ui.table is null.
 */
internal class TablePickerItem(
    private val ui: TakingUi,
    private val onSelectTable: (TableCode?) -> Unit,
    private val strings: Strings,
) : (b0.c_2, m_2, Int) -> Unit {
    override fun invoke(itemScope: b0.c_2, composer: m_2, changed: Int) {
        // Skips only when the bits under 0x51 equal 0x10.
        if ((changed and 0x51) == 0x10) {
            val skipComposer = composer as r_2
            if (skipComposer.H()) {
                skipComposer.V()
                return
            }
        }
        val noTableSelected = ui.table == null
        val composer2: r_2 = composer as r_2
        composer2.a0(-1696988835)
        val callbackChanged: Boolean = composer2.h(onSelectTable)
        var onClick: Any? = composer2.Q()
        // The action is rebuilt only when onSelectTable changed or nothing is stored yet (l_2.a).
        // Otherwise the stored instance is reused across passes.
        if (callbackChanged || onClick === l_2.a) {
            onClick = TablePickerOnSelectAction(onSelectTable)
            composer2.m0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composer2.u(false)
        c0_2.a(noTableSelected, onClickAction, x0.f_2.b(composer2, -1890324586, TablePickerNoTableLabel(strings)), null, false, null, null, null, null, null, null, null, composer2, 384, 0, 4088)
    }
}
