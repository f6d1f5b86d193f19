/*
 * Composable that shows the localized scanNoOrderTitle text as plain Text.
 */
package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun ScanNoOrderTitle(strings: Strings) {
    Text(strings.scanNoOrderTitle)
}
