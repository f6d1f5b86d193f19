/*
 * Text button for a scan result, labelled with the start-new-order string; its click runs
 * StartNewOrderAction built from the result, which casts it to ScanResult.NoOrder and takes its
 * code, so any other result type fails there.
 */
package com.lanmevia.waiter

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.ScanResult

@Composable
internal fun ScanNoOrderButton(
    activity: MainActivity,
    sr: ScanResult,
    strings: Strings,
) {
    TextButton(
        onClick = StartNewOrderAction(activity, sr),
        content = { ScanStartNewOrderLabel(this, strings) }
    )
}
