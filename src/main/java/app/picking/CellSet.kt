/*
 * A pick outcome variant that carries a single cell string.
 */
package app.picking

data class CellSet(val cell: String) : PickOutcome
