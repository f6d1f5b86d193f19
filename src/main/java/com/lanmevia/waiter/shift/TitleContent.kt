/*
 * Shows the title string as plain text for the top app bar's title slot.
 */
package com.lanmevia.waiter.shift

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class TitleContent(private val s: ShiftStrings) {
    @Composable
    operator fun invoke() = Text(s.title)
}
