/*
 * Callback that renders the stocktake root for a session, ignoring the incoming changed value and
 * always passing 8.
 */
package app.stocktake

import androidx.compose.runtime.Composer
import app.core.renderStocktakeRoot
import app.obveren.SessionState

internal object ReportStatusAction : (SessionState, Composer, Int) -> Unit {
    override fun invoke(ctx: SessionState, composer: Composer, changed: Int) {
        renderStocktakeRoot(ctx, composer, 8)
    }
}
