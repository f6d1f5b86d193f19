/*
 * Composable that draws the moveIcon image with a null content description, so accessibility
 * services treat it as decorative.
 */
package app.sync3

import app.camera.moveIcon
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableFallbackLambda {
    @Composable
    operator fun invoke() {
        Icon(
            moveIcon(),
            contentDescription = null
        )
    }
}
