/*
 * Holds the cause text for a device that could not be reached.
 */
package app.elrenor

data class Unreachable(
    val cause: String,
) : OpResult
