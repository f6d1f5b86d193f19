/*
 * Immutable tender breakdown with gift card and debt amounts, parts and payments;
 * giftCardFiscalMinor defaults to giftCardMinor unless passed.
 */
package app.orders2

data class StoredValueTender(
    val giftCardMinor: Long = 0,
    val giftCardParts: List<RedeemPart> = emptyList(),
    val debtMinor: Long = 0,
    val debtor: String? = null,
    val payments: List<Payment> = emptyList(),
    val coveredMinor: Long = 0,
    val giftCardFiscalMinor: Long = giftCardMinor,
    val debtFiscalMinor: Long = 0,
    val orderPayments: List<Payment>? = null,
)
