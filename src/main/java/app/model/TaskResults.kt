package app.model

import app.stock.TaskResult
import app.stock.TsdTaskItem

/** The task was taken; [code] is the session it opens in, when it has one. */
data class TaskAccepted(val task: TsdTaskItem, val code: String?) : TaskResult

/** The take did not reach the server. */
object TaskNetworkError : TaskResult

/** The server refused the take for [reason] ("forbidden", "task_taken", ...). */
data class TaskRejected(val reason: String) : TaskResult

/** The task's operation is not available in this app. */
object TaskUnavailable : TaskResult

/** The take went through but its answer could not be used. */
object TaskFailed : TaskResult
