/*
 * Groups the order items of one course number with a mutable list of held line ids.
 */
package app.orders2

data class CourseGroup(
    val course: Int,
    val items: List<OrderItem>,
    val heldLineIds: MutableList<String>,
)
