/*
 * Markup-code result carrying an error message; toString prints it as Failed.
 */
package drarerel.payment

internal data class FailedMarkupCode(val error: String) : MarkupCodeResult {
    override fun toString(): String {
        return "Failed(error=$error)"
    }
}
