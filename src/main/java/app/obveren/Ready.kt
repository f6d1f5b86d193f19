/*
 * Feedback state bundling a warehouse, a user context and a scope string.
 */
package app.obveren

import app.tsd.TsdWarehouse
import app.tsd.UserContext

data class Ready(
    val warehouse: TsdWarehouse,
    val who: UserContext,
    val scope: String
): FeedbackUiState
