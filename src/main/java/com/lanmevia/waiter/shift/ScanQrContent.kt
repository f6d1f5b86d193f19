/*
 * Lays out the scan-QR button label as a row: a QR scanner icon, an 8 dp gap, then the scan text.
 */
package com.lanmevia.waiter.shift

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ScanQrContent(private val s: ShiftStrings) {
    @Composable
    operator fun RowScope.invoke() {
        // A null content description marks the icon as decorative, so screen readers announce only
        // the text beside it.
        Icon(Icons.Filled.QrCodeScanner, null)
        Spacer(Modifier.width(8.dp))
        Text(s.actionScanQr)
    }
}
