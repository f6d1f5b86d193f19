/*
 * Holds the ticket money rules: subtotal sums line totals, and serviceCharge applies a fee to that
 * subtotal.
 */
package com.lanmevia.waiter.data

import n5.IdGenerator
import n5.Order
import n5.ServiceFee

/** Order/ticket totals and id generation. */
object Ticket {

    fun newLineId(): String = IdGenerator.generate(5)
    fun newOrderId(): String = IdGenerator.generate(12)

    fun subtotal(lines: List<TicketLine>): Double = lines.sumOf { it.lineTotal }

    fun serviceCharge(subtotal: Double, fee: ServiceFee?): Double {
        if (fee == null || !fee.enabled || fee.value <= 0) return 0.0
        // Any type other than "fixed" is treated as a percentage, so subtotal 40.0 with value 12.5
        // gives 5.0.
        return if (fee.type == "fixed") fee.value else subtotal * fee.value / 100.0
    }

    /** Rebuild TicketLines from a saved order's items. */
    fun fromOrder(order: Order): List<TicketLine> = order.items.map { it.toTicketLine() }
}
