/*
 * Maps a CollectState by kind: 0 lowers the entry's quantity by one, 1 raises it by one, and any
 * other kind removes the entry.
 */
package app.scan2

class StepMover(
    val bounds: CollectEntry,
    val kind: Int,
) : (CollectState) -> CollectState {
    override fun invoke(state: CollectState): CollectState {
        return when (kind) {
            // Uses bounds.qty as captured, so with qty 3 this sets 2 whatever the state holds at
            // that moment.
            0 -> state.setQuantity(bounds.code, bounds.qty - 1)
            1 -> state.setQuantity(bounds.code, bounds.qty + 1)
            else -> state.removeEntry(bounds.code)
        }
    }
}
