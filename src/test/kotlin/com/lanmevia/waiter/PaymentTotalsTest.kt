package com.lanmevia.waiter

import app.orders2.OrderFile
import app.orders2.OrderItem
import app.orders2.OrderPartialPayment
import app.orders2.OrderPosPayment
import app.orders2.ServiceFee
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** W7: the payment sheet's totals with a tip, discounts, service fee and a cash discount. */
class PaymentTotalsTest {
    private val order = OrderFile(
        items = listOf(
            OrderItem("l1", "soup", totalPrice = 30.0),
            OrderItem("l2", "tea", totalPrice = 10.0),
            OrderItem("l3", "cake", totalPrice = 99.0, workflowStatus = "cancelled"),
        ),
        discountAmount = 4.0,
        couponDiscount = 1.0,
        serviceFee = ServiceFee(enabled = true, type = "percentage", value = 10.0),
    )

    @Test
    fun cashWithTipAndDiscounts() {
        val t = TotalsCalculator(order, "USD", 2.5)("cash", 5.0)
        assertEquals(40.0, t.itemsTotal, 0.0)
        assertEquals(5.0, t.totalDiscountAmount, 0.0)
        assertEquals(4.0, t.serviceFeeAmount, 0.0)
        assertEquals(5.0, t.tipAmount, 0.0)
        // 40 - 5 + 4 + 5
        assertEquals(44.0, t.total, 0.0)
        // 2.5 % of the 35.00 net subtotal, rounded to cents
        assertEquals(0.88, t.cashDiscountAmount, 0.0)
        assertEquals(43.12, t.totalPayable, 0.0)
        assertEquals(43.12, t.totalDue, 0.0)
        assertFalse(t.isFullyPaid)
    }

    @Test
    fun cardGetsNoCashDiscountAndPartialsCount() {
        val paid = order.copy(posPayment = OrderPosPayment(partials = listOf(OrderPartialPayment(amountMinor = 4000.0, tipMinor = 399.0))))
        val t = TotalsCalculator(paid, "USD", 2.5)("card", 5.0)
        assertEquals(0.0, t.cashDiscountAmount, 0.0)
        assertEquals(40.0, t.totalPaid, 0.0)
        assertEquals(4.0, t.totalDue, 0.0)
        // one minor unit short of 44.00 counts as paid
        val full = order.copy(paidAmountMinor = 4399.0)
        assertTrue(TotalsCalculator(full, "USD", 0.0)("card", 5.0).isFullyPaid)
    }

    @Test
    fun cashPaidAtTheDiscountedAmountIsFullyPaid() {
        // 43.12 payable after the 0.88 cash discount, paid in full
        val t = TotalsCalculator(order.copy(paidAmountMinor = 4312.0), "USD", 2.5)("cash", 5.0)
        assertEquals(0.0, t.totalDue, 0.0)
        assertTrue(t.isFullyPaid)
    }
}
