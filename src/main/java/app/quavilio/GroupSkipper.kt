package app.quavilio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/** Composable content that renders nothing. */
val quavilioEmptyContent: @Composable () -> Unit = {}

/** [quavilioEmptyContent] in the compiled lambda form [ObserverHolder] holds. */
internal object GroupSkipper : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        (quavilioEmptyContent as ComposableLambda).invoke(composer, changed)
    }
}
