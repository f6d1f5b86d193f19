package app.stock

import app.tsd.MoveType

/** Open a task screen of [kind], with the session and task to resume when known. */
data class Open(val kind: MoveType, val sessionId: String?, val task: TsdTaskItem?) : TaskResult
