package model

/** One line of an order still to be served: the item, its quantity (fractional when weighed), the waiter's note and guest. */
data class ServeLine(
    val id: String,
    val itemKey: String,
    val name: String? = null,
    val quantity: Double = 1.0,
    val fractional: Boolean? = null,
    val note: String? = null,
    val guest: Int? = null,
)
