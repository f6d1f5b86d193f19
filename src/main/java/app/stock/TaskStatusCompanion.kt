package app.stock

/** The companion object of the Java enum [TaskStatus]; its callers use the enum's own members. */
class TaskStatusCompanion
