/*
 * A pick outcome holding a code, and equality and hashing use that code.
 */
package app.picking

data class Unknown(val code: String) : PickOutcome
