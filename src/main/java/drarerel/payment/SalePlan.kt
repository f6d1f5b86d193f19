package drarerel.payment

internal data class SalePlan(
    val items: List<DrarerelPlannedItem>,
    val payments: List<DrarerelPlannedPayment>,
    val paymentMethodTag: Int?
) {
    /**
     * toString labels the plan DrarerelSalePlan rather than the class name.
     */
    override fun toString(): String =
        "DrarerelSalePlan(items=$items, payments=$payments, paymentMethodTag=$paymentMethodTag)"
}
