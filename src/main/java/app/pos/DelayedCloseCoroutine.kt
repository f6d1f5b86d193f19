/*
 * Waits one second, then starts sync on the view model's orders controller.
 */
package app.pos

import kotlinx.coroutines.delay

private suspend fun delayedCloseCoroutine(viewModel: OrderCheckoutViewModel) {
    delay(1000)
    viewModel.ordersController.startSync()
}
