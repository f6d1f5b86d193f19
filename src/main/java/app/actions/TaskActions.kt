package app.actions

/** What a task card's buttons do. */
class TaskActions(val onTake: () -> Unit)
