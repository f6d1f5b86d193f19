/*
 * Holds a table code id, its name and a busy flag.
 */
package app.bill

data class TransferCandidate(val codeId: String, val name: String, val busy: Boolean)
