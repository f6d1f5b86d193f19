package app.marking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.camera.MarkingScreens
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/** Экран для сессии: kind 0 — экран маркировки, иначе — экран обработки. */
internal class ContextLambda(
    arity: Int, private val kind: Int,
) : Lambda<Unit>(arity), Function3<SessionState, Composer?, Int, Unit> {
    override fun invoke(ctx: SessionState, c: Composer?, iv: Int) {
        // The screen runs as a composable lambda on the caller's composer.
        val screen: @Composable (SessionState) -> Unit = when (kind) {
            0 -> { s -> MarkingScreens.MarkingScreen(s) }
            else -> { s -> MarkingScreens.ProcessScreen(s) }
        }
        (screen as ComposableLambda).invoke(ctx, c!!, iv)
    }

    /**
     * Both shared instances take three arguments. Any kind other than 0, including 1 here, shows
     * the processing screen.
     */
    companion object {
        val contextual = ContextLambda(arity = 3, kind = 0)
        val plain = ContextLambda(arity = 3, kind = 1)
    }
}
