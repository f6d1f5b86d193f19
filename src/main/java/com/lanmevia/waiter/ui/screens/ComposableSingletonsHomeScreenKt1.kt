/*
 * Emits no UI: when (changed and 11) equals 2 and the composer allows skipping, it skips its
 * group.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.runtime.Composer

internal val ComposableSingletonsHomeScreenKt1: (Composer, Int) -> Unit = { composer: Composer, changed: Int ->
    if (changed and 11 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    }
}
