/*
 * Holds the opId and byte count of a queued print.
 */
package app.elrenor

data class Queued(
    val opId: String?,
    val bytes: Int,
) : OpResult
