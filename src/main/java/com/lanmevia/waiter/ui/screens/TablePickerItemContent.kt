/*
 * Draws one picker row for items[index] and marks it selected when its id equals the id of
 * ui.table. Clicking the row calls onSelectTable with that table through a TablePickerTableAction
 * kept in the composer slot. TablePickerTableLabel supplies the row label.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.TableCode
import com.lanmevia.waiter.ui.TakingUi

import app.dispatch2.D0_2

import q0.l_2
import q0.m_2
import q0.p_2 as r_2
import q0.*

import y0.f_2

class TablePickerItemContent(
    private val items: List<*>,
    private val ui: TakingUi,
    private val onSelectTable: (TableCode?) -> Unit,
) : (androidx.compose.foundation.lazy.LazyItemScope, Int, m_2, Int) -> Unit {
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int, composer: m_2, changed: Int) {
        var dirty: Int
        // Bits missing from changed are filled in from h(itemScope) and f(index), so dirty always
        // carries one bit for each input.
        if ((changed and 0xe) == 0) {
            dirty = changed or if ((composer as r_2).h(itemScope)) 0x4 else 0x2
        } else {
            dirty = changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if ((composer as r_2).f(index)) 0x20 else 0x10
        }
        // Early exit needs bit 0x80 from changed. With changed 0x80 and h and f both false, dirty
        // is 0x92, which matches; with changed 0, dirty is 0x12, which does not.
        if ((dirty and 0x2db) == 0x92) {
            val skipComposer = composer as r_2
            if (skipComposer.H()) {
                skipComposer.V()
                return
            }
        }
        val table = items[index] as TableCode
        val composer2: r_2 = composer as r_2
        composer2.a0(-1066888819)
        val selectedTable = ui.table
        // If ui.table is null the left side is null, so the row is selected only when table.id is
        // also null.
        val selected = selectedTable?.id == table.id
        composer2.a0(-1696980994)
        val inputsChanged: Boolean = composer2.h(onSelectTable) or composer2.h(table)
        var onClick: Any? = composer2.Q()
        // The action is rebuilt when either onSelectTable or the table changes, so a reused row
        // never keeps an old table.
        if (inputsChanged || onClick === l_2.a) {
            onClick = TablePickerTableAction(onSelectTable, table)
            composer2.m0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composer2.u(false)
        D0_2.c(selected, onClickAction, f_2.b(composer2, -1031387701, TablePickerTableLabel(table)), null, false, null, null, null, null, null, null, null, composer2, 384, 0, 4088)
        composer2.u(false)
    }
}
