package app.stock

import app.obveren.SessionState
import app.tsd.MoveType
import app.tsd.ui.CellSuggestion

/**
 * Обработчик нажатия: открывает инвентаризацию (kind 0)
 * или передаёт код выбранной ячейки в обратный вызов.
 */
class StocktakeClickAction(
    private val callback: Any,
    private val kind: Int,
    private val payload: Any,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // For kind 0, callback must be a SessionState and payload an OpenStocktake. Any other
            // combination throws ClassCastException here.
            0 -> (callback as SessionState).navigate(MoveType.STOCKTAKE, (payload as OpenStocktake).session.id)
            else -> (callback as (String) -> Unit)((payload as CellSuggestion).code)
        }
    }
}
