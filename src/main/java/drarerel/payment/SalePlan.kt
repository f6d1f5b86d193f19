package drarerel.payment

data class SalePlan(
    val items: List<FiscalItem>,
    val payments: List<PaymentEntry>,
    val paymentMethodTag: Int?
) {
    /**
     * toString labels the plan DrarerelSalePlan rather than the class name.
     */
    override fun toString(): String =
        "DrarerelSalePlan(items=$items, payments=$payments, paymentMethodTag=$paymentMethodTag)"
}
