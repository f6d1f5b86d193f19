/*
 * Pairs a code string with its CellItem kind.
 */
package app.marking

data class Judgement(val kind: CellItem, val code: String)
