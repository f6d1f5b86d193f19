package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

/** A [Spacer] under the explicit-composer form the item lambdas call. */
object SpacerComposable {
    operator fun invoke(modifier: Modifier, composer: Composer) {
        (spacer as ComposableLambda).invoke(modifier, composer, 0)
    }

    private val spacer: @Composable (Modifier) -> Unit = { Spacer(it) }
}
