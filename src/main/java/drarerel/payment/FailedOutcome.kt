/*
 * Check outcome carrying an error message; toString renders it as Failed(error=...).
 */
package drarerel.payment

internal data class FailedOutcome(val error: String) : CheckOutcome {
    override fun toString(): String {
        return "Failed(error=$error)"
    }
}
