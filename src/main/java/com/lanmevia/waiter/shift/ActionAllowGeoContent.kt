/*
 * Renders the allow-location action label inside a RowScope, so it fits a button's content slot.
 */
package com.lanmevia.waiter.shift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ActionAllowGeoContent(private val s: ShiftStrings) {
    @Composable
    operator fun RowScope.invoke() = Text(s.actionAllowGeo)
}
