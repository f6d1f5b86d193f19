/*
 * Composable content lambda that renders a message (text paired with a flag) either as the
 * marking-screen banner for kind 0 or as a pricing message otherwise.
 */
package app.marking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.camera.MarkingScreens
import app.journal.sync.PricingMessage

class ContentRenderer(
    private val message: Pair<String, Boolean>,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> (banner as ComposableLambda).invoke(message, composer, changed)
            else -> PricingMessage(message, composer, changed)
        }
    }

    /**
     * The banner lambda lives in the companion, so one instance is shared by every renderer.
     */
    private companion object {
        val banner: @Composable (Pair<String, Boolean>) -> Unit = { MarkingScreens.MessageBanner(it) }
    }
}
