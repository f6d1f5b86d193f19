/*
 * Immutable record of an operation id, its state, an optional code and events.
 */
package app.tsd

data class TsdItemResult(
    val opId: String,
    val state: String,
    val code: String?,
    val events: List<Any?>,
)
