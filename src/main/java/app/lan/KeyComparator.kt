package app.lan

import app.stock.TaskStatus
import app.stock.TsdTaskItem

/**
 * Mode 0 sorts keys of the [currentId] day first; any other mode sorts tasks taken by
 * [currentId] first, then NEW tasks with [TsdTaskItem.forMe] set, then the rest.
 */
class KeyComparator(private val currentId: String, private val mode: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (mode) {
        // 0 for the current day and 1 otherwise, so ascending order puts current-day keys first.
        0 -> compareValues(
            if ((a as DayKey).day != currentId) 1 else 0,
            if ((b as DayKey).day != currentId) 1 else 0
        )
        else -> compareValues(rankOf(a as IndexedValue<*>), rankOf(b as IndexedValue<*>))
    }

    private fun rankOf(task: IndexedValue<*>): Int {
        val targetModel = task.value as TsdTaskItem
        return when {
            // A task taken by currentId ranks 0 even when it is also NEW and forMe.
            targetModel.isTakenBy(currentId) -> 0
            targetModel.status == TaskStatus.NEW && targetModel.forMe -> 1
            else -> 2
        }
    }
}
