/*
 * When invoked, applies one cursor change for a pick line to the store's state, with the change
 * chosen by caseIndex. The change goes through update, so it is built from the latest state value.
 */
package app.picking

import kotlinx.coroutines.flow.update

class PickLineUpdate(
    val store: InvoiceActions,
    val line: PickLine,
    val caseIndex: Int,
) : () -> kotlin.Unit {
    override fun invoke() {
        when (caseIndex) {
            // Focuses this line and clears any substitute target.
            0 -> {
                val lineId = line.lineId
                store.state.update {
                    it.copy(
                        cursor = it.cursor.copy(
                            focus = lineId,
                            substituteFor = null,
                        )
                    )
                }
            }
            else -> {
                // Any other value adds the line to skipped and clears both focus and the
                // substitute target.
                val lineId = line.lineId
                store.state.update {
                    it.copy(
                        cursor = it.cursor.copy(
                            skipped = it.cursor.skipped + lineId,
                            substituteFor = null,
                            focus = null,
                        )
                    )
                }
            }
        }
    }
}
