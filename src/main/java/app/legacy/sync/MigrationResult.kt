package app.legacy.sync

/** What one legacy replay did; readFailed counts requests that could not be read or imported. */
data class MigrationResult(val migrated: Int, val skipped: Int, val failed: Int, val readFailed: Int)

/** One request's import: [code] 0 means nothing was imported; [skipped] that it was taken as is. */
internal data class StepResult(val code: Int, val skipped: Boolean)
