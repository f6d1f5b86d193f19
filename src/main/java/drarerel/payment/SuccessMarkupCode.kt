/*
 * Successful markup-code result holding the OISM check data, printed as Success.
 */
package drarerel.payment

internal data class SuccessMarkupCode(val oism: OismCheckResult) : MarkupCodeResult {
    override fun toString(): String {
        return "Success(oism=$oism)"
    }
}
