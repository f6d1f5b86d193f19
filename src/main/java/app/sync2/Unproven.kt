/*
 * A proof status carrying only a code string.
 */
package app.sync2

data class Unproven(val code: String) : ProofStatus
