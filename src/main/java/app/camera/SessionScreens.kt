package app.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

object SessionScreens {

    /** The active-session dot, [size] dp across, in the theme's primary colour. */
    @Composable
    fun SessionIndicator(size: Float) {
        Box(Modifier.size(size.dp).background(MaterialTheme.colorScheme.primary, CircleShape).testTag("session-indicator"))
    }

    /** The indicator as its decompiled restart lambda (ComposableSizeLambda) calls it. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @JvmName("SessionIndicatorRestart")
    fun SessionIndicator(size: Float, composer: Composer, flags: Int) {
        val indicator: @Composable () -> Unit = { SessionIndicator(size) }
        (indicator as (Composer, Int) -> Unit)(composer, 0)
    }
}
