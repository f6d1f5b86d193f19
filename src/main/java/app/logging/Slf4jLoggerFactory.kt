/*
 * Creates named Logger wrappers and picks one binding for all of them: the level-bound Slf4jLogger
 * or LegacyLogger. The choice is made once, while the companion initializes, by calling q on a
 * probe logger and treating NoSuchMethodError as the method being absent. On that fallback path it
 * may also compare the fallback logger's name with the calling class found on the stack and report
 * a mismatch, then logs a warning.
 */
package app.logging

class Slf4jLoggerFactory: LoggerFactory {

    override fun getLogger(name: String): Logger {
        val backingLogger = slf4jLogger(name)
        return if (useLevelBinding) Slf4jLogger(backingLogger) else LegacyLogger(backingLogger)
    }

    companion object {

        val instance = Slf4jLoggerFactory()

        /**
         * Only whether the q call links matters; its result is discarded.
         */
        val useLevelBinding: Boolean = try {
            val loggerMsg = slf4jLogger("version_check")
            loggerMsg.q(Hb.c_2.DEBUG)
            true
        } catch (err: NoSuchMethodError) {
            val logger = slf4jLogger(Slf4jLoggerFactory::class.java.name)
            // When Gb.d_2.d is false the stack check is skipped and only the warning below is
            // logged.
            if (Gb.d_2.d) {
                // Report when the logger name does not match the class found on the stack
                val callingClass = callingClass()
                // The logger is named after this factory, so any caller class from which
                // Slf4jLoggerFactory is not assignable counts as a mismatch.
                if (callingClass != null && !callingClass.isAssignableFrom(Slf4jLoggerFactory::class.java)) {
                    org.slf4j.helpers.f_2.e(
                        "Detected logger name mismatch. Given name: \"" + logger.name +
                            "\"; computed name: \"" + callingClass.name + "\"."
                    )
                    org.slf4j.helpers.f_2.e("")
                }
            }
            logger.warn("falling back to SLF4J 1.x compatible binding")
            false
        }

        private fun slf4jLogger(name: String): Gb.b_2 {
            return Gb.d_2.b(name)
        }

        // Looks up the class two frames above the SLF4J helper class on the stack
        private fun callingClass(): Class<*>? {
            var securityManager = org.slf4j.helpers.i_2.a
            // The lookup object is created at most once and cached in i_2's fields; the flag is
            // set even when creation throws SecurityException, so a failed attempt is not retried
            // and later calls return null.
            if (securityManager == null && !org.slf4j.helpers.i_2.b) {
                securityManager = try {
                    org.slf4j.helpers.h_2()
                } catch (e: SecurityException) {
                    null
                }
                org.slf4j.helpers.i_2.a = securityManager
                org.slf4j.helpers.i_2.b = true
            }
            if (securityManager == null) {
                return null
            }
            val classContext = securityManager.classContext
            val helperName = org.slf4j.helpers.i_2::class.java.name
            var index = 0
            while (index < classContext.size && helperName != classContext[index].name) {
                index++
            }
            if (index < classContext.size) {
                // Steps two frames past the first i_2 entry; with i_2 at index 1 the result is the
                // class at index 3.
                index += 2
                if (index < classContext.size) {
                    return classContext[index]
                }
            }
            // Reached when i_2 is absent from the stack or fewer than two frames follow it.
            throw IllegalStateException("Failed to find org.slf4j.helpers.Util or its caller in the stack; this should not happen")
        }

    }

}
