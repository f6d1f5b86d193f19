/*
 * Shows strings.noTable as text through R2_2.b; the no-table entry passes this on as its label.
 */
package com.lanmevia.waiter.ui.screens

import com.lanmevia.waiter.i18n.Strings

import n0.a6_2 as R2_2

import q0.m_2
import q0.p_2 as r_2
import q0.*

internal class TablePickerNoTableLabel(
    private val strings: Strings,
) : (m_2, Int) -> Unit {
    override fun invoke(composer: m_2, changed: Int) {
        // With changed 0x2 the masked value matches and H() decides on an early return; with 0x3
        // drawing always goes ahead.
        if ((changed and 0xb) == 0x2) {
            val skipComposer = composer as r_2
            if (skipComposer.H()) {
                skipComposer.V()
                return
            }
        }
        R2_2.b(strings.noTable, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
    }
}
