/*
 * Icon button that calls onRefresh and shows the refresh icon; its test tag lets UI tests find it.
 */
package com.lanmevia.waiter.shift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class RefreshTopBarButton(
    private val onRefresh: () -> Unit,
    private val s: ShiftStrings,
) {
    /**
     * Declared on RowScope, so callers must supply one, as the top bar's actions slot does through
     * with.
     */
    @Composable
    operator fun RowScope.invoke(): Unit =
        IconButton(
            onClick = onRefresh,
            modifier = Modifier.testTag("my-shift-refresh"),
            content = { RefreshIconContent(s)() },
        )
}
