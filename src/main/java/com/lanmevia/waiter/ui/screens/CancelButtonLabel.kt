/*
 * Draws the filled close icon, using the localized cancel text as its accessibility description.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun CancelButtonLabel(strings: Strings) {
    Icon(imageVector = Icons.Filled.Close, contentDescription = strings.cancel)
}
