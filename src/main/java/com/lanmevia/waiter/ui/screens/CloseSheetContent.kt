/*
 * Wraps the cancel icon in an icon button that calls onClose; the top app bar uses it as its
 * navigation icon.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun CloseSheetContent(onClose: () -> Unit, strings: Strings) {
    IconButton(onClick = onClose) {
        CancelButtonLabel(strings)
    }
}
