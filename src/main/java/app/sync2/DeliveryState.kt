package app.sync2

/** Where a journaled command stands on its way to the server. */
enum class DeliveryState { PENDING, SUBMITTED, UNCERTAIN, CONFLICT, REJECTED }
