package app.marking

import androidx.compose.runtime.Composer
import app.camera.MarkingScreens
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/** Экран для сессии: kind 0 — экран маркировки, иначе — экран обработки. */
internal class ContextLambda(
    arity: Int, private val kind: Int,
) : Lambda<Unit>(arity), Function3<SessionState, Composer?, Int, Unit> {
    override fun invoke(ctx: SessionState, c: Composer?, iv: Int) {
        when (kind) {
            0 -> MarkingScreens.MarkingScreen(ctx)
            else -> MarkingScreens.ProcessScreen(ctx)
        }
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
