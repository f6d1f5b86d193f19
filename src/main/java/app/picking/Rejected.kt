/*
 * A PickOutcome variant that carries only a rejection code string.
 */
package app.picking

data class Rejected(val code: String) : PickOutcome
