/*
 * Immutable value describing one app run: start time, build, version and session.
 */
package app.telemetry

data class Run(val startedAt: Long, val appBuild: Long, val appVersion: String?, val session: String)
