/*
 * Composable that shows the localized scanNoOrderMsg text as plain Text.
 */
package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun ScanNoOrderMsg(strings: Strings) {
    Text(strings.scanNoOrderMsg)
}
