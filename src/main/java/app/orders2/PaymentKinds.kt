package app.orders2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** How a fiscal register names the payment kinds, the payment method sign (tag 1214) and the subject sign (tag 1212). */
data class PaymentKinds(val paymentKinds: JsonElement?, val paymentMethodSign: JsonElement?, val subjectSign: JsonElement?)

/**
 * The fiscal sale body: positions with prices in minor units, the payments (gift card and debt parts apart when
 * [paymentKinds] are given) and [sumCheckSum], the sum the register checks its positions against.
 */
internal fun buildSaleRequestBody(
    saleRequest: SaleRequest,
    items: List<FiscalItemLine>,
    sumCheckSum: Int,
    jsonOrNull: kotlinx.serialization.json.Json?,
    hasDiscount: Boolean,
    itemKind: String,
    vatDefault: Int,
    customQr: Boolean,
    paymentKinds: PaymentKinds?,
): JsonObject = buildJsonObject {
    put("opId", saleRequest.itemList?.receiptOpId ?: "sale_${saleRequest.saleId}")
    put("items", JsonArray(items.map { line ->
        buildJsonObject {
            put("kind", itemKind)
            put("name", line.label)
            put("qty", line.qty)
            put("price", line.unitPrice)
            put("vat", vatDefault)
            (paymentKinds?.subjectSign)?.let { put("subjectSign", it) }
            (paymentKinds?.paymentMethodSign)?.let { put("paymentMethodSign", it) }
        }
    }))
    val total = Math.round(saleRequest.total * 100)
    val giftCard = saleRequest.giftCard?.takeIf { paymentKinds != null }
    val separate = (giftCard?.giftCardFiscalMinor ?: 0L) + (giftCard?.debtFiscalMinor ?: 0L)
    put("payments", buildJsonArray {
        val method = saleRequest.payMethodWire ?: PaymentMethod.OTHER.wire
        add(buildJsonObject { put("method", method); kindOf(paymentKinds, method)?.let { put("kind", it) }; put("amount", total - separate) })
        if ((giftCard?.giftCardFiscalMinor ?: 0L) > 0) add(buildJsonObject { put("method", PaymentMethod.GIFTCARD.wire); kindOf(paymentKinds, PaymentMethod.GIFTCARD.wire)?.let { put("kind", it) }; put("amount", giftCard!!.giftCardFiscalMinor) })
        if ((giftCard?.debtFiscalMinor ?: 0L) > 0) add(buildJsonObject { put("method", PaymentMethod.DEBT.wire); kindOf(paymentKinds, PaymentMethod.DEBT.wire)?.let { put("kind", it) }; put("amount", giftCard!!.debtFiscalMinor) })
    })
    put("sum", sumCheckSum)
    saleRequest.discount?.takeIf { hasDiscount && it.amount > 0 }?.let { put("discount", Math.round(it.amount * 100)) }
    saleRequest.currency?.let { put("currency", it) }
    if (customQr) put("customQr", true)
}

private fun kindOf(kinds: PaymentKinds?, method: String): JsonElement? =
    ((kinds?.paymentKinds as? JsonObject)?.get(method) as? JsonPrimitive)
