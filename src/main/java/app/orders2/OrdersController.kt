package app.orders2

/** What the hall panel needs of the orders side: the storage client and location keys. */
interface OrdersController {
    val apiClient: ApiClient
    fun resolveLocation(locationId: String): String
}
