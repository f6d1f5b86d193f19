/*
 * A TaskResult outcome for a task taken without a session; task may be null.
 */
package app.stock

data class TakenNoSession(val task: TsdTaskItem?) : TaskResult
