/*
 * Holds a required sub and an optional name for a cancellation.
 */
package app.orders2

data class CancelledBy(val sub: String, val name: String?)
