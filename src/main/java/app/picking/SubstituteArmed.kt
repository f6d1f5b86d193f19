/*
 * A pick outcome holding a name, and equality compares only that name.
 */
package app.picking

data class SubstituteArmed(val name: String) : PickOutcome
