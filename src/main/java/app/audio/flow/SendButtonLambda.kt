/*
 * Draws the icon for a button: kind 0 shows the vector returned by A3_2.c() with the theme's
 * action label, and any other kind shows the auto-mirrored Send icon with the send label.
 */
package app.audio.flow

import A8.A3_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ButtonTheme

class SendButtonLambda(
    private val state: ButtonTheme,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Any kind other than 0, including a negative one, shows the Send icon.
        when (kind) {
            0 -> Icon(
                imageVector = A3_2.c(),
                contentDescription = state.actionLabel
            )

            else -> Icon(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = state.sendLabel
            )
        }
    }
}
