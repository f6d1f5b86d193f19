/*
 * Applies heading() to the semantics scope it receives and sets no other property.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.ui.semantics.heading
import c1.w_2

/**
 * The `semantics` block of [TableOrdersChooserSheet].
 */
internal object TableOrdersChooserSheetSemantics : Function1<w_2, Unit> {
    override fun invoke(semanticsScope: w_2) {
        semanticsScope.heading()
    }
}
