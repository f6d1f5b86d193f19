/*
 * Draws the refresh icon with the refresh string as its content description for accessibility
 * services.
 */
package com.lanmevia.waiter.shift

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class RefreshIconContent(private val s: ShiftStrings) {
    @Composable
    operator fun invoke() = Icon(Icons.Filled.Refresh, s.refresh)
}
