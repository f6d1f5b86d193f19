/*
 * Draws a progress indicator with the default modifier, unless (changed and 11) equals 2 and the
 * composer allows skipping, in which case it skips the group.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.runtime.Composer
import app.camera.ProgressDefaults
import app.dispatch2.ProgressIndicator

internal val ComposableSingletonsHomeScreenKt4: (Composer, Int) -> Unit = { composer: Composer, changed: Int ->
    if (changed and 11 != 2 || !composer.skipping) {
        ProgressIndicator(ProgressDefaults.modifier(), null, null, 0L, composer, 48, 12)
    } else {
        composer.skipToGroupEnd()
    }
}
