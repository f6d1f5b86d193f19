/*
 * Implements at(level) with a LevelLogger fixed to one level that forwards each message to the
 * wrapped logger's per-level calls, and falls back to the shared no-op logger when that level is
 * disabled.
 */
package app.logging

/**
 * A logger to be used with [Gb.b_2] instances that support only the legacy methods.
 */
class LegacyLogger(logger: Gb.b_2) : AbstractLogger(logger) {

    override fun at(level: LogLevel): LevelLogger {
        // isEnabled is checked once, here; invoke does not check it again, so a held
        // LegacyLevelLogger keeps forwarding for the level it was created with.
        return if (isEnabled(level)) LegacyLevelLogger(this, level) else NopLoggerHolder.NopLogger
    }

    /**
     * A logger that helps stay compatible with SLF4J 1.x by calling
     * the legacy methods.
     */
    private class LegacyLevelLogger(
        private val owner: LegacyLogger,
        private val level: LogLevel
    ) : LevelLogger {
        /**
         * A getter over owner.logger rather than a stored copy, so this class keeps only the owner
         * and the level.
         */
        private val logger: Gb.b_2
            get() = owner.logger

        override fun invoke(msg: String, e: Throwable?) {
            // Each branch uses the two-argument call when a throwable is given and the
            // one-argument call otherwise; Trace and Debug use the same f/i and g/debug calls as
            // AbstractLogger's trace and debug.
            when (level) {
                LogLevel.Trace -> {
                    if (e != null) {
                        logger.f(msg, e)
                    } else {
                        logger.i(msg)
                    }
                }
                LogLevel.Debug -> {
                    if (e != null) {
                        logger.g(msg, e)
                    } else {
                        logger.debug(msg)
                    }
                }
                LogLevel.Info -> {
                    if (e != null) {
                        logger.info(msg, e)
                    } else {
                        logger.info(msg)
                    }
                }
                LogLevel.Warning -> {
                    if (e != null) {
                        logger.warn(msg, e)
                    } else {
                        logger.warn(msg)
                    }
                }
                LogLevel.Error -> {
                    if (e != null) {
                        logger.error(msg, e)
                    } else {
                        logger.error(msg)
                    }
                }
            }
        }
    }
}
