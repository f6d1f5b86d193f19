package app.actions

import app.stock.TaskAction
import app.stock.TaskStatus
import app.stock.TsdTaskItem

/** What a task card's buttons do: the actions [allowed] on its task, each run by [run]. */
class TaskActions(val allowed: List<TaskAction>, val run: (TaskAction) -> Unit) {
    companion object {
        /**
         * A new task is taken only when it is meant for me; a held one is opened, done or given
         * back by its holder, and a lead ([canAssign]) may give back anyone's.
         */
        fun allowed(task: TsdTaskItem, sub: String, canAssign: Boolean): List<TaskAction> {
            val taken = task.isTakenBy(sub)
            return when (task.status) {
                TaskStatus.NEW -> if (task.forMe) listOf(TaskAction.TAKE) else emptyList()
                TaskStatus.TAKEN, TaskStatus.IN_PROGRESS ->
                    listOfNotNull(TaskAction.OPEN.takeIf { taken }, TaskAction.DONE.takeIf { taken }, TaskAction.RELEASE.takeIf { taken || canAssign })
                else -> emptyList()
            }
        }
    }
}
