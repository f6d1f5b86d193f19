/*
 * Draws the picker's no-table entry. It marks the entry as chosen when ui.table is null, labels it
 * with strings.noTable through TablePickerNoTableLabel, and on click runs a cached
 * TablePickerOnSelectAction that calls onSelectTable with null.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.TableCode
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

import app.dispatch2.D0_2

import q0.l_2
import q0.m_2
import q0.p_2 as r_2
import q0.*

internal class TablePickerItem(
    private val ui: TakingUi,
    private val onSelectTable: (TableCode?) -> Unit,
    private val strings: Strings,
) : (androidx.compose.foundation.lazy.LazyItemScope, m_2, Int) -> Unit {
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, composer: m_2, changed: Int) {
        // Early exit: with changed 0x10 the masked value is 0x10, so H() is checked; with 0x11 it
        // is 0x11, so drawing always goes ahead.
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
        // A new action is built only when h reports that onSelectTable changed or the slot still
        // holds l_2.a; otherwise the stored action is reused.
        if (callbackChanged || onClick === l_2.a) {
            onClick = TablePickerOnSelectAction(onSelectTable)
            composer2.m0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composer2.u(false)
        D0_2.c(noTableSelected, onClickAction, y0.f_2.b(composer2, -1890324586, TablePickerNoTableLabel(strings)), null, false, null, null, null, null, null, null, null, composer2, 384, 0, 4088)
    }
}
