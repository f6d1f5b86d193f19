/*
 * Renders the retry label inside a RowScope, for use as a button's content slot.
 */
package com.lanmevia.waiter.shift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class RetryActionContent(private val s: ShiftStrings) {
    @Composable
    operator fun RowScope.invoke() = Text(s.actionRetry)
}
