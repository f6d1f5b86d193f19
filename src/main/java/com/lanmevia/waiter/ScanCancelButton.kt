/*
 * Text button whose click clears the view model's scan result through ClearScanResultAction;
 * ScanCancelLabel supplies its label from the localized cancel string.
 */
package com.lanmevia.waiter

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun ScanCancelButton(
    activity: MainActivity,
    strings: Strings,
) {
    TextButton(
        onClick = ClearScanResultAction(activity),
        content = { ScanCancelLabel(this, strings) }
    )
}
