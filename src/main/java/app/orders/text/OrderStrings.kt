package app.orders.text

import strings.ServeStrings

/** Texts of the order detail sheet. The defaults are English; `{n}` placeholders are filled by the screens. */
data class OrderStrings(
    val orderTitle: String = "Order #{n}",
    val statusAccepted: String = "Accepted",
    val statusPreparing: String = "Preparing",
    val statusServed: String = "Served",
    val statusRejected: String = "Rejected",
    val statusPaid: String = "Paid",
    val statusReady: String = "Ready",
    val statusCancelled: String = "Cancelled",
    val statusOther: String = "New",
    val accept: String = "Accept",
    val reject: String = "Reject",
    val addItems: String = "Add items",
    val awaitingPickup: String = "Awaiting pickup",
    val pay: String = "Pay",
    val markPaid: String = "Mark as paid",
    val cancelOrder: String = "Cancel order",
    val cancelItem: String = "Cancel item",
    val cancelItemConfirm: String = "Cancel this item?",
    val keep: String = "Keep",
    val more: String = "More",
    val revert: String = "Step back",
    val items: String = "Items",
    val total: String = "Total",
    val customer: String = "Customer",
    val address: String = "Address",
    val notes: String = "Notes",
    val take: String = "Take this order",
    val takenBy: String = "Waiter: {name}",
    val phoneNewCustomer: String = "New customer",
    val phonePriorCompleted: String = "Completed orders",
    val phoneLifetimeSpent: String = "Spent in total",
    val delivery: DeliveryStrings = DeliveryStrings(),
    val courses: CourseStrings = CourseStrings(),
    val custody: CourierStrings = CourierStrings(),
    val serve: ServeStrings = ServeStrings(),
    /** The order's status and courier texts. */
    val states: Strings2 = Strings2(),
)

/** Course headers: `{n}` is the course number. */
data class CourseStrings(
    val withItems: String = "Course {n}",
    val empty: String = "Course {n} (empty)",
    val title: String = "Courses",
    val fire: String = "Fire",
    val move: String = "Move to course {n}",
)

/** Delivery status chips. */
data class DeliveryStrings(
    val pending: String = "Waiting",
    val assigned: String = "Courier assigned",
    val pickedUp: String = "Picked up",
    val delivering: String = "On the way",
    val delivered: String = "Delivered",
    val failed: String = "Not delivered",
    val sameCourierNotice: String = "You delivered this order; another employee receives the return",
)
