/*
 * Shows table.name as text through R2_2.b; a table row passes this on as its label.
 */
package com.lanmevia.waiter.ui.screens

import app.pos.TableCode

import n0.a6_2 as R2_2

import q0.m_2
import q0.p_2 as r_2
import q0.*

internal class TablePickerTableLabel(
    private val table: TableCode,
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        // Same early-exit test as the no-table label: only changed values whose 0xb bits equal 0x2
        // reach the H() check.
        if ((changed and 0xb) == 0x2) {
            val skipComposer = composer as r_2
            if (skipComposer.H()) {
                skipComposer.V()
                return
            }
        }
        R2_2.b(table.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
