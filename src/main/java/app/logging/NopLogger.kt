package app.logging

/** The [LevelLogger] of a level that is switched off: every message is dropped. */
object NopLogger : LevelLogger {
    override fun invoke(msg: String, e: Throwable?) = Unit
}
