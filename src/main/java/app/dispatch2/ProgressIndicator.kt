package app.dispatch2

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The app's circular progress indicator for callers that pass the composer themselves; a null colour or
 * stroke width, and a track colour whose bit 3 is set in [defaults], keep material3's defaults.
 */
fun ProgressIndicator(
    modifier: Modifier, color: Color?, strokeWidth: Dp?, trackColor: Long, composer: Composer, changed: Int, defaults: Int,
) {
    val body: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = modifier,
            color = color ?: ProgressIndicatorDefaults.circularColor,
            strokeWidth = strokeWidth ?: ProgressIndicatorDefaults.CircularStrokeWidth,
            trackColor = if (defaults and 8 != 0) ProgressIndicatorDefaults.circularTrackColor else Color(trackColor.toULong()),
        )
    }
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit)(composer, changed and 1)
}
