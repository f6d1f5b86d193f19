/*
 * Renders the geo-not-now label inside a RowScope, for use as a text button's content slot.
 */
package com.lanmevia.waiter.shift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class GeoNotNowTextButtonContent(private val s: ShiftStrings) {
    @Composable
    operator fun RowScope.invoke() = Text(s.geoNotNow)
}
