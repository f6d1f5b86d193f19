/*
 * Button-row label content that shows the cancel text from the given Strings as plain Text.
 */
package com.lanmevia.waiter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun ScanCancelLabel(scope: RowScope, strings: Strings) {
    Text(strings.cancel)
}
