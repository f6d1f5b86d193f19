/*
 * Wraps the back icon in an icon button that calls onBack; the test tag lets UI tests locate it.
 */
package com.lanmevia.waiter.shift

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

class BackNavigationButton(
    private val onBack: () -> Unit,
    private val s: ShiftStrings,
) {
    /**
     * Builds a fresh BackIconContent on each composition, reading its description from s.
     */
    @Composable
    operator fun invoke() =
        IconButton(
            onClick = onBack,
            modifier = Modifier.testTag("my-shift-back"),
            content = { BackIconContent(s)() },
        )
}
