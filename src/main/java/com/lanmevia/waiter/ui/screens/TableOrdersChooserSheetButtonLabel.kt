/*
 * Lays out the new-order button content as three calls in a fixed order: r2_2.a with the Add icon
 * and a null second argument, q5_2.a with a SizeKt.q modifier of 6, then a6_2.b with the localized
 * text. This order puts the icon before the gap and the gap before the text. The row scope and
 * changed arguments are never read.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import a0.h0_2
import a0.SizeKt
import com.lanmevia.waiter.i18n.Strings
import app.dispatch2.a6_2
import app.dispatch2.r2_2
import q0.m_2
import app.core.q5_2
import q0.*

/**
 * Content of the "new order here" button in [TableOrdersChooserSheet]: an icon, a spacer and the
 * text `s.floor.tableNewOrderHere`.
 */
internal class TableOrdersChooserSheetButtonLabel(
    private val s: Strings,
) : Function3<h0_2, m_2, Int, Unit> {
    override fun invoke(
        rowScope: h0_2,
        composer: m_2,
        changed: Int,
    ) {
        r2_2.a(Icons.Filled.Add, null, null, 0L, composer, 48, 12)
        q5_2.a(SizeKt.q(C0.l_2.A, 6f), composer)
        a6_2.b(
            s.floor.tableNewOrderHere,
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
            composer,
            0,
            0,
            131070,
        )
    }
}
