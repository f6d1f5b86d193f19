/*
 * Immutable snapshot of one pick screen: list, events, per-line states, status, summary and
 * current line.
 */
package app.picking

data class PickView(
    val list: PickList,
    val events: List<PickEvent>,
    val states: Map<String, PickLineState>,
    val status: OrderState,
    val summary: Summary,
    val places: List<Any>,
    val pending: List<Any>,
    val rejectedByLine: Map<String, Any>,
    val current: PickLine?,
    val mine: Boolean,
)
