/*
 * Emits the localized retry string as row content by calling a6_2.b directly, passing the current
 * composer and fixed trailing integers in place of named defaults.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.lanmevia.waiter.i18n.Strings
import app.dispatch2.a6_2

@Composable
internal fun RowScope.RetryButtonContent(strings: Strings) {
    // Text with every optional parameter left at its default.
    a6_2.b(
        strings.retry, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
        currentComposer, 0, 0, 131070,
    )
}
