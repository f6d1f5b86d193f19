/*
 * Marks a run state that carries an optional operation id, which may be null.
 */
package app.elrenor

data class Deduped(val opId: String?) : RunState
