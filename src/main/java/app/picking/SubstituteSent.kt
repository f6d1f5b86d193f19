/*
 * A pick outcome holding a name, and equality compares only that name.
 */
package app.picking

data class SubstituteSent(val name: String) : PickOutcome
