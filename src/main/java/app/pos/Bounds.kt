/*
 * Pairs a required minimum with a maximum that may be null.
 */
package app.pos

internal data class Bounds(val min: Int, val max: Int?)
