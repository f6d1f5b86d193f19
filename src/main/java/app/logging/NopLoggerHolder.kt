/*
 * Re-exports NopLogger as a member; LegacyLogger.at returns it for disabled levels.
 */
package app.logging

object NopLoggerHolder {
    val NopLogger = app.logging.NopLogger
}
