/*
 * Immutable value holding one captured record's codes, time, memory size and optional texts.
 */
package app.telemetry

data class Record(val reason: Int, val status: Int, val timestamp: Long, val importance: Int, val description: String?, val rssKb: Long, val mainStack: String?)
