/*
 * Applies one quantity step to an entry by passing applyCollectUpdate the held state, controller
 * and session together with a StepMover. Kind 0 lowers the quantity, kind 1 raises it, and any
 * other kind maps to 2, which removes the entry.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

class StepRunner(
    val bounds: CollectEntry,
    val state: MutableState<CollectState>,
    val holder: CollectController,
    val source: SessionState,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> applyCollectUpdate(
                state,
                holder,
                source,
                StepMover(bounds, 0),
            )

            1 -> applyCollectUpdate(
                state,
                holder,
                source,
                StepMover(bounds, 1),
            )

            else -> applyCollectUpdate(
                state,
                holder,
                source,
                StepMover(bounds, 2),
            )
        }
    }
}
