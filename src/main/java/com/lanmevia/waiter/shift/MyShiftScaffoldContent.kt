/*
 * Builds the screen's top app bar from three slots: the title text, a back button calling onBack,
 * and a refresh button calling onRefresh.
 */
package com.lanmevia.waiter.shift

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

class MyShiftScaffoldContent(
    private val s: ShiftStrings,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
) {
    /**
     * TopAppBar is experimental in Material 3, so this opt-in is needed to compile; the actions
     * slot is a RowScope, which lets with reach RefreshTopBarButton's RowScope-only invoke.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(): Unit =
        TopAppBar(
            title = { TitleContent(s)() },
            navigationIcon = { BackNavigationButton(onBack, s)() },
            actions = { with(RefreshTopBarButton(onRefresh, s)) { invoke() } },
        )
}
