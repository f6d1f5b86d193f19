/*
 * Pairs a sub string with two integer counts, lines and stations.
 */
package app.receiving

data class Participant(val sub: String, val lines: Int, val stations: Int)
