/*
 * Maps each LogLevel to the matching Hb.c_2 constant and wraps whatever q returns for it in a
 * ServiceAdapter; unlike LegacyLogger, at does not consult isEnabled first.
 */
package app.logging

import app.notification.ServiceAdapter

class Slf4jLogger(logger: Gb.b_2) : AbstractLogger(logger) {

    override fun at(level: LogLevel): LevelLogger {
        val internalLevel = when (level) {
            LogLevel.Error -> Hb.c_2.ERROR
            LogLevel.Warning -> Hb.c_2.WARN
            LogLevel.Info -> Hb.c_2.INFO
            LogLevel.Debug -> Hb.c_2.DEBUG
            LogLevel.Trace -> Hb.c_2.TRACE
        }
        val logFunction = logger.q(internalLevel)
        return ServiceAdapter(29, logFunction)
    }

}
