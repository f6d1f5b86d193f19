/*
 * Renders a single Text holding the floor string cancelOrderAskManager; it has no state or
 * actions.
 */
package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

class CancelOrderAskContent(
    private val s: Strings,
) {
    @Composable
    operator fun invoke() {
        Text(s.floor.cancelOrderAskManager)
    }
}
