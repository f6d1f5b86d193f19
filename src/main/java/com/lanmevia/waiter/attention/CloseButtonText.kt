package com.lanmevia.waiter.attention

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Close glyph used as the content of a text button. */
@Composable
fun RowScope.CloseButtonText() {
    // Bare glyph with no content description; its color comes from the current theme's color
    // scheme.
    Text("✕", color = MaterialTheme.colorScheme.inverseOnSurface)
}
