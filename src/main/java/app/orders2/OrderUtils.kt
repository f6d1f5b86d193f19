package app.orders2

/** The courier-lifecycle steps the delivery actions ([DeliveryActionHandler]) build their command from. */
internal object OrderUtils {
    /** The order file's courier state. */
    fun toSnapshot(file: OrderFile): CourierLifecycleState = CourierLifecycle.lifecycleState(file)

    /** The [type] command for [state] at [nowMs], or null when the action isn't open now. */
    fun newTransition(type: String, state: CourierLifecycleState, nowMs: Long): CourierLifecycleCommand? =
        CourierLifecycle.commandFor(type, state, nowMs)
}
