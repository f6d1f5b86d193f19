package app.core

import app.bill.DiscountInfo
import app.bill.Money
import app.bill.OrderUtils
import app.journal.sync.finiteOrZero
import app.orders2.OrderFile
import app.staff.StaffMeResponse
import kotlin.math.max
import kotlin.math.roundToLong

fun computeTotals(
    order: OrderFile,
    currency: String,
    posPaymentMethod: String,
    posTipPercent: Double,
    cashDiscountPercent: Double,
): DiscountInfo {
    val activeItems = OrderUtils.activeOrders(order)
    val itemsSubtotal = activeItems.sumOf { it.totalPrice }

    // Disabled fees and fees with a value of zero or below are ignored.
    val serviceFee = order.serviceFee?.takeIf { it.enabled && !(it.value <= 0.0) }
    val serviceFeeAmount = serviceFee?.let {
        // A "fixed" fee is an absolute amount. Any other type is a percent of the items subtotal,
        // so 10 on 50.00 gives 5.00.
        if (it.type == "fixed") it.value else itemsSubtotal * it.value / 100.0
    }

    val orderTip = order.tipAmount.finiteOrZero()
    // A non-finite POS tip counts as no tip.
    val tip = (posTipPercent.takeIf { it.isFinite() } ?: 0.0).finiteOrZero() + orderTip

    val couponDiscount = (order.couponDiscount ?: 0.0).finiteOrZero()
    val discount = (order.discountAmount ?: 0.0).finiteOrZero()
    val totalDiscounts = couponDiscount + discount

    val deliveryFee =
        if (order.orderType == "delivery") (order.delivery?.fee ?: 0.0).takeIf { it.isFinite() && it > 0.0 } ?: 0.0
        else 0.0

    // Discounts come off the items subtotal before fees, tip and delivery are added. netSubtotal
    // may be negative; only the total is clamped.
    val netSubtotal = itemsSubtotal - totalDiscounts
    // Total can't go negative
    val total = Math
        .max(0.0, netSubtotal + (serviceFeeAmount ?: 0.0) + tip + deliveryFee)
        .let { (it * 100).roundToLong() / 100.0 }

    // Cash discount (POS) — applied only when posPaymentMethod == "cash"
    val cashDiscount = if (posPaymentMethod != "cash" || cashDiscountPercent <= 0 || netSubtotal <= 0) {
        0.0
    } else {
        (netSubtotal * cashDiscountPercent).roundToLong() / 100.0
    }
    // The cash discount is cashDiscountPercent of netSubtotal, rounded to cents, so 40.00 at 2.5
    // gives 1.00. It is taken from the already rounded total.
    val payable = Math
        .max(0.0, total - cashDiscount)
        .let { (it * 100).roundToLong() / 100.0 }

    // Minor-unit totals: payable decides both totalDue and isFullyPaid.
    val totalMinorUnits = Money.toMinorUnits(currency, payable)

    // Already-paid minor units: amountMinor (base) + tipMinor (tip) per partial.
    val paidMinorUnits = (order.posPayment?.partials.orEmpty())
        .sumOf { it.amountMinor.takeIf { amount -> amount.isFinite() } ?: 0.0 }.roundToLong()
    val paidTipMinorUnits = (order.posPayment?.partials.orEmpty())
        .sumOf { it.tipMinor?.takeIf { amount -> amount.isFinite() } ?: 0.0 }.roundToLong()
    // A negative collected amount counts as zero. For example, collected 1200 with bases 1000 and
    // tips 100 leaves 100 extra, so paid is 1100.
    val collectedMinorUnits = max(0L, (order.paidAmountMinor ?: 0.0).roundToLong())

    // The collected amount beyond the partials' bases and tips counts as paid on top of the bases.
    val paidMinorUnits2 = max(0L, collectedMinorUnits - (paidTipMinorUnits + paidMinorUnits)) + paidMinorUnits

    // Amounts are rounded to two decimals whatever the currency; only totalPaid and totalDue go
    // through Money.toAmount.
    return DiscountInfo(
        currency = currency,
        itemsTotal = (itemsSubtotal * 100).roundToLong() / 100.0,
        totalDiscountAmount = (totalDiscounts * 100).roundToLong() / 100.0,
        serviceFeeAmount = (serviceFeeAmount ?: 0.0).let { (it * 100).roundToLong() / 100.0 },
        deliveryFeeAmount = (deliveryFee * 100).roundToLong() / 100.0,
        tipAmount = (100 * tip).roundToLong() / 100.0,
        total = total,
        cashDiscountAmount = cashDiscount,
        totalPayable = payable,
        totalPaid = Money.toAmount(paidMinorUnits2, currency),
        totalDue = Money.toAmount(max(0L, totalMinorUnits - paidMinorUnits2), currency),
        // Treat a gap of at most one minor unit as paid.
        isFullyPaid = totalMinorUnits > 0 && (paidMinorUnits2 + 1L) >= totalMinorUnits,
    )
}

/**
 * Lookup key for the staff-me document of [who]:
 * `api:staff-me/{locationId}/{tenantId}/{userId}`.
 */
internal fun staffMeApiPath(who: StaffMeResponse): String =
    "api:staff-me/${who.locationId}/${who.tenantId}/${who.userId}"
