/*
 * Gives a button its row content as a composable lambda that shows one Text with
 * strings.actionScanQr.
 */
package com.lanmevia.waiter.shift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ScanButtonLabel(private val strings: ShiftStrings) {
    // Content of the scan button
    val content: @Composable RowScope.() -> Unit = {
        Text(strings.actionScanQr)
    }
}
