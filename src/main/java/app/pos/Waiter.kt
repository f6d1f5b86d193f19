package app.pos

/**
 * Stores an audit event for the receiver using the view model's token.
 */
suspend fun jb.C_2.waiter(vm: OrderCheckoutViewModel): Boolean {
    val ds = vm.dataStore
    val token = vm.ordersController.api.config.fetchToken()
    return storeAuditEvent(ds, token, this)
}
