package app.stock

/** State of the task list. */
data class TasksState(
    val tasks: List<TsdTaskItem>,
    val mine: Boolean,
    val canAssign: Boolean,
    val loading: Boolean,
    val updatedAt: Long?,
    val error: String?,
    val focusId: String?,
    val busyId: String?,
)
