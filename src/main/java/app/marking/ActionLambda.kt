package app.marking

import androidx.compose.runtime.Composer
import app.camera.MarkingScreens
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/** Показывает экран обновления маркировки, если правила маркировки применимы к сессии. */
internal class ActionLambda(arity: Int) : Lambda<Unit>(arity), Function4<SessionState, String?, Composer?, Int, Unit> {
    override fun invoke(ctx: SessionState, c: String?, t: Composer?, changed: Int) {
        // Outside the RU market nothing is composed. Otherwise the screen receives c as given,
        // which may be null.
        if (MarkingRules.isRuMarket(ctx)) MarkingScreens.MarkingUpdate(ctx, c)
    }

    companion object {
        val instance = ActionLambda(4)
    }
}
