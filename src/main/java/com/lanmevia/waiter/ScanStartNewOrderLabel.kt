/*
 * Row-scoped label content that shows the localized scanStartNewOrder text; ScanNoOrderButton uses
 * it as its button label.
 */
package com.lanmevia.waiter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings

@Composable
internal fun ScanStartNewOrderLabel(scope: RowScope, strings: Strings) {
    Text(strings.scanStartNewOrder)
}
