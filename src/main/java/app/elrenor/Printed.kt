/*
 * Holds the opId, byte count and via of a finished print.
 */
package app.elrenor

data class Printed(
    val opId: String?,
    val bytes: Int,
    val via: String?,
) : OpResult
