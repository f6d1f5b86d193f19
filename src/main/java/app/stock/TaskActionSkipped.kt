package app.stock

/** A task action that sent no request: the task's operation is not installed in this app. */
object TaskActionSkipped : TaskResult
