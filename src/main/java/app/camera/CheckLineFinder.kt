package app.camera

import app.picking.LineAction
import app.picking.PickEvent
import app.picking.PickLine
import app.picking.PickLineState

/** Finds the line a product scanned in the check tab counts for. */
object CheckLineFinder {
    /**
     * The first line of [productId] (or one that accepted it as a substitute) with picked quantity still to check;
     * with [login], only lines that login picked on.
     */
    fun find(lines: List<PickLine>, states: Map<String, PickLineState>, events: List<PickEvent>, productId: String, login: String?): PickLine? =
        lines.firstOrNull { line ->
            val state = states[line.lineId] ?: return@firstOrNull false
            val matches = line.productId == productId || state.substituteAccepted.containsKey(productId)
            val own = login == null || events.any { it.lineId == line.lineId && it.bySub == login && (it.kind == LineAction.PICK || it.kind == LineAction.SUBSTITUTE) }
            matches && own && state.picked + state.substituteAccepted.values.sum() - state.checked > 1e-9
        }
}
