package com.lanmevia.waiter.ui.screens

import c1.u_2
import c1.w_2

/**
 * The `semantics` block of [TableOrdersChooserSheet].
 */
internal object TableOrdersChooserSheetSemantics : Function1<w_2, Unit> {
    override fun invoke(semanticsScope: w_2) {
        // The object holds no state, so one instance serves every sheet.
        u_2.a(semanticsScope)
    }
}
