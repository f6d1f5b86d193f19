/*
 * Calls fetch on the owner's orders controller API service.
 */
package app.pos

class FetchPaymentJob(private val owner: OrderCheckoutViewModel) { suspend operator fun invoke() = owner.ordersController.apiClient.service.fetch() }
