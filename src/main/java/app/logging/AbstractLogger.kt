/*
 * Adapts the Logger interface onto a wrapped Gb.b_2 instance. trace, debug and warn first ask
 * isEnabled, which maps each LogLevel to its own check on that instance, and only then pass the
 * message on, with or without the throwable. Subclasses supply at(level).
 */
package app.logging

abstract class AbstractLogger(val logger: Gb.b_2) : Logger {

    override fun trace(e: Throwable?, msg: () -> String) {
        // The message lambda runs only after this check, so a disabled level costs no string
        // building.
        if (!isEnabled(LogLevel.Trace)) {
            return
        }
        if (e != null) {
            logger.f(msg.invoke(), e)
        } else {
            logger.i(msg.invoke())
        }
    }

    override fun debug(e: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Debug)) {
            return
        }
        if (e != null) {
            logger.g(msg.invoke(), e)
        } else {
            logger.debug(msg.invoke())
        }
    }

    override fun warn(e: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Warning)) {
            return
        }
        if (e != null) {
            logger.warn(msg.invoke(), e)
        } else {
            logger.warn(msg.invoke())
        }
    }

    override fun isEnabled(level: LogLevel): Boolean {
        return when (level) {
            LogLevel.Trace -> logger.n()
            LogLevel.Debug -> logger.d()
            LogLevel.Info -> logger.m()
            LogLevel.Warning -> logger.b()
            LogLevel.Error -> logger.j()
        }
    }
}
