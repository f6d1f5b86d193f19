/*
 * Wraps a SalePlan; toString prints it as an Ok outcome.
 */
package drarerel.payment

internal data class PlanResult(val plan: SalePlan) {
    override fun toString(): String = "Ok(plan=$plan)"
}
