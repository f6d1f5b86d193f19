package app.serve

import androidx.compose.runtime.saveable.SaverScope

/** Save step for a [SwipeState]: stores whether the state is open. */
object FlingStateLambda : (SaverScope, SwipeState) -> Boolean {
    /**
     * Only the open flag is saved. Any other SwipeState implementation fails this cast.
     */
    override fun invoke(saverScope: SaverScope, value: SwipeState): Boolean = (value as SwipeStateImpl).isOpen()
}
