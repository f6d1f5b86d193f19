/*
 * Carries a refusal message; toString renders it as Refused(error=...).
 */
package drarerel.payment

data class RefusedResult(val error: String) {
    override fun toString(): String = "Refused(error=$error)"
}
