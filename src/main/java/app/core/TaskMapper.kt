package app.core

import app.stock.MovementType
import app.stock.TaskRoute
import app.stock.TsdTaskItem
import app.tsd.MoveType

/** Which operation screen a warehouse task is done in. */
object TaskMapper {
    /** A recount is counted in its stocktake's session, so it is taken together with that session. */
    fun route(task: TsdTaskItem): TaskRoute = when (task.kind) {
        MovementType.RECEIPT -> TaskRoute(MoveType.RECEIPT, false, null)
        MovementType.RECOUNT -> TaskRoute(MoveType.STOCKTAKE, true, task.sessionId)
        MovementType.STOCKTAKE -> TaskRoute(MoveType.STOCKTAKE, false, task.sessionId)
        MovementType.PICKING -> TaskRoute(MoveType.PICKING, false, null)
        MovementType.PUTAWAY -> TaskRoute(MoveType.PUTAWAY, false, null)
        MovementType.TRANSFER -> TaskRoute(MoveType.TRANSFER_OUT, false, null)
        MovementType.WRITEOFF -> TaskRoute(MoveType.WRITEOFF, false, null)
    }
}
