package app.orders2

/** A courierLifecycleCmd that cannot be built (unknown type, bad id, no assignment...). */
class CourierLifecycleCmdException(message: String) : IllegalArgumentException(message)
