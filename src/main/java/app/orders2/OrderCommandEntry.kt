/*
 * An immutable record that ties an order and a domain to one command and its action state, with a
 * toString that prints all four fields.
 */
package app.orders2

data class OrderCommandEntry(
    val orderId: String,
    val domain: String,
    val cmd: Command,
    val state: ActionState
) {
    override fun toString(): String =
        "Entry(orderId=$orderId, domain=$domain, cmd=$cmd, state=$state)"
}
