package com.lanmevia.waiter.shift

import A8.W3_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.q5_2

class ScanQrContent(private val s: ShiftStrings) {
    @Composable
    operator fun RowScope.invoke() {
        // The icon has a null description because the s.actionScanQr text in the same row already
        // labels the action.
        Icon(W3_2.b(), null)
        q5_2.a(c_2.q(Modifier, 8.dp))
        Text(s.actionScanQr)
    }
}
