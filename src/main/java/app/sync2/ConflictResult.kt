/*
 * Conflict outcome with a code and raw text; toString prints Conflict(...).
 */
package app.sync2

public data class ConflictResult(val code: String, override val raw: String?) : Outcome {
    override fun toString(): String = "Conflict(code=$code, raw=$raw)"
}
