/*
 * Builds the order-taking top app bar: OrderTakingTitle supplies the title, and the close button
 * in the navigation slot calls onClose.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.TakingUi

/**
 * The opt-in is required because the Material3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopBarContent(
    ui: TakingUi,
    strings: Strings,
    onClose: () -> Unit,
) {
    TopAppBar(
        title = { OrderTakingTitle(ui, strings) },
        navigationIcon = { CloseSheetContent(onClose, strings) },
    )
}
