package app.orders2

/** A courierLifecycleCmd that cannot be built (unknown type, bad id, no assignment...). */
typealias CourierLifecycleCmdException = ArgumentFailure
