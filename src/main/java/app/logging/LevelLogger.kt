package app.logging

/** Writes one message, with an optional cause, at the level it was taken for (the SLF4J adapters' `at(level)`). */
interface LevelLogger {
    operator fun invoke(msg: String, e: Throwable?)
}
