/*
 * Matches strings prefixed by the order id plus a colon, so id "42" accepts "42:x".
 */
package com.lanmevia.waiter.ui

internal class OrderAnnouncementFilter(
    private val orderId: String,
) : (String) -> Boolean {

    override fun invoke(value: String): Boolean =
        value.startsWith("$orderId:")
}
