/*
 * Marks a run state that carries its error message as a plain string.
 */
package app.elrenor

data class Failed(val error: String) : RunState
