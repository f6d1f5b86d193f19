package app.quavilio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.obveren.SessionState

/** Composable content that shows the QUAVILIO screen for the given context. */
val quavilioScreenContent: @Composable (SessionState) -> Unit = { ctx -> BridgeScreen(ctx) }

/** [quavilioScreenContent] in the compiled lambda form [ObserverHolder] holds. */
internal object ContextAction : (SessionState, Composer, Int) -> Unit {
    override fun invoke(ctx: SessionState, composer: Composer, changed: Int) {
        (quavilioScreenContent as ComposableLambda).invoke(ctx, composer, changed)
    }
}
