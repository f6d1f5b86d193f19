/*
 * Draws the marking update screen for a session and id, but only when MarkingRules.isRuMarket
 * accepts the session; otherwise nothing is composed.
 */
package app.marking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.camera.MarkingScreens
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/** Показывает экран обновления маркировки, если правила маркировки применимы к сессии. */
internal class ActionLambda(arity: Int) : Lambda<Unit>(arity), Function4<SessionState, String?, Composer?, Int, Unit> {
    override fun invoke(ctx: SessionState, c: String?, t: Composer?, changed: Int) {
        val update: @Composable (SessionState, String?) -> Unit = { s, id -> MarkingScreens.MarkingUpdate(s, id) }
        // The composer is unwrapped with !! only on this branch, so a null composer throws only
        // for accepted sessions.
        if (MarkingRules.isRuMarket(ctx)) (update as ComposableLambda).invoke(ctx, c, t!!, changed)
    }

    companion object {
        val instance = ActionLambda(4)
    }
}
