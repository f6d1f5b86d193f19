/*
 * Private record of merged lines, the merged line's id and its new quantity.
 */
package app.pos

private data class MergeResult(
    val lines: List<DraftEntry>,
    val mergedLineId: String,
    val newQuantity: Double,
)
