package app.orders2

/** The courierLifecycleCmd fields are the courier [Command]. */
typealias CourierLifecycleCommand = Command
