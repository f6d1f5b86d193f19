/*
 * Holds one payment's mode, amount, pay type and label; toString lists all four fields.
 */
package drarerel.payment

internal data class DrarerelPlannedPayment(
    val mode: String,
    val amount: Int,
    val payType: Int,
    val label: String,
) {
    override fun toString(): String {
        return "DrarerelPlannedPayment(mode=$mode, amount=$amount, payType=$payType, label=$label)"
    }
}
