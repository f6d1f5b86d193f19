/*
 * Reads orders through an ApiClient and a LocalStore and decodes the JSON into OrderFile,
 * PhoneOrdersDto or sorted lists of OrderModel. Single-order reads build a path from the client's
 * ordersRoot plus the uppercased location and order ids. fetchOrder lets decode errors propagate,
 * while fetchOrderDetail and fetchPhoneOrders turn failures into null. Bulk and cached reads take
 * raw text from localStore and convert it with the companion's parseOrders, which fills defaults
 * for missing fields and keeps custody data only when it agrees with the order status.
 */
package app.orders2

import app.auth.AuthPathSource
import app.camera.JsonConfigBuilders
import app.core.isNotFoundError
import app.printing.tspl.SortKeyComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import work.model.CacheSource
import java.io.IOException
import kotlin.math.ceil

class OrderRepository2(private val client: ApiClient) {
    /**
     * The store is wired from the same client's auth source, cache and network monitor, and uses
     * LocalStoreLoader(client)::read as its remote loader.
     */
    private val localStore = LocalStore(
        authSource = AuthPathSource(client.authSource),
        cacheSource = CacheSource(client.cache, client.networkMonitor),
        loadRemote = LocalStoreLoader(client)::read
    )
    /**
     * Used by the single-order and phone reads only; parseOrders decodes with
     * OrderJsonConfig.json, so the two paths can differ in how lenient they are.
     */
    private val json = JsonConfigBuilders.buildJsonConfig(ApplyOutcome.JSON_CONFIG)

    suspend fun fetchOrder(locationId: String, orderId: String): OrderFile {
        // For example, location "abc" and order "x1" give "ABC/X1.order.json".
        val resource = "${locationId.uppercase()}/${orderId.uppercase()}.order.json"
        val path = "${client.authSource.ordersRoot()}/$resource"
        // The request runs on the IO dispatcher, and its result is decoded as the raw JSON string.
        val raw = withContext(Dispatchers.IO) {
            FetchOrderRequest(client, path)
        }
        // A malformed body throws here, unlike fetchOrderDetail, which returns null.
        return json.decodeFromString(raw)
    }

    suspend fun loadAllOrders(): List<OrderModel> {
        val raw = try {
            localStore.loadAll()
        } catch (e: Exception) {
            // A not-found error means nothing is stored yet, so it yields an empty list; any other
            // error is rethrown, and parse errors from parseOrders also propagate.
            if (e.isNotFoundError()) return emptyList() else throw e
        }
        return parseOrders(raw)
    }

    @Throws(IOException::class)
    suspend fun fetchPhoneOrders(locationId: String, phone: String): PhoneOrdersDto? {
        // Non-digits are dropped, so "+1 (555) 12" becomes "155512". With fewer than 6 digits or a
        // blank location, it returns null without a request.
        val cleanPhone = phone.filter { it.isDigit() }
        if (cleanPhone.length < 6 || locationId.isBlank()) return null
        val path = "users/${client.authSource.currentUserId()}/locations/$locationId/phones/$cleanPhone/orders.json"
        // Any failure from the request or the decode becomes null, so callers cannot tell an
        // absent list from an error.
        return runCatching<PhoneOrdersDto> {
            json.decodeFromString(client.get("data.example", path))
        }.getOrNull()
    }

    suspend fun fetchOrderDetail(locationId: String, orderId: String): OrderFile? {
        val resource = "${locationId.uppercase()}/${orderId.uppercase()}.order.json"
        // A null body means there is no order and returns null. This call is not wrapped in the IO
        // dispatcher, unlike fetchOrder.
        val raw = client.fetchOrderJson("${client.authSource.ordersRoot()}/$resource")
            ?: return null
        return runCatching { json.decodeFromString<OrderFile>(raw) }.getOrNull()
    }

    suspend fun loadCachedOrders(): List<OrderModel>? =
        loadCachedOrdersWithTime()?.first

    /**
     * Returns null when nothing is cached or the cached text fails to parse; otherwise it pairs
     * the orders with the stored timestamp.
     */
    suspend fun loadCachedOrdersWithTime(): Pair<List<OrderModel>, Long>? {
        val (raw, timestamp) = localStore.loadCached() ?: return null
        return runCatching { parseOrders(raw) }.getOrNull()?.let { it to timestamp.toLong() }
    }

    companion object {
        /**
         * raw must be a JSON object keyed by order id. Missing fields fall back to table 0, an
         * empty name, status "new", and total and tip of 0.0. If itemsCount is absent, it is the
         * item qty sum rounded up: 1.5 + 2 becomes 4. Guests of 0 or fewer become null.
         */
        fun parseOrders(raw: String): List<OrderModel> {
            return OrderJsonConfig.json.decodeFromString<Map<String, OrderDto>>(raw)
                .map { (id, dto) ->
                    OrderModel(
                        id = id,
                        tableNumber = dto.tableNumber?.toIntOrNull() ?: 0,
                        name = dto.name ?: "",
                        status = dto.status ?: "new",
                        balance = dto.balance, total = dto.total ?: 0.0,
                        code = dto.code, address = dto.address, phone = dto.phone,
                        zone = dto.zone,
                        itemsCount = dto.itemsCount
                            ?: dto.items?.sumOf { it.qty }?.let { ceil(it).toInt() }
                            ?: 0,
                        handedOver = dto.handedOver == true,
                        items = dto.items ?: emptyList(),
                        orderId = dto.id, orderType = dto.orderType,
                        customerName = dto.customerName,
                        paymentMethod = dto.paymentMethod,
                        tip = dto.tip ?: 0.0,
                        waiterSub = dto.waiterSub, waiterName = dto.waiterName,
                        paymentStatus = dto.paymentStatus,
                        scheduledFor = dto.scheduledFor,
                        webParentId = dto.source,
                        urgent = dto.urgent == true,
                        guests = dto.guests?.takeIf { it > 0 },
                        returnStatus = (dto.custody as? JsonObject)?.let { s ->
                            val st = OrderUtils.stringField("state", s)
                            // Only custody objects in the "unavailable" or "returning" state
                            // become a ReturnStatus; a non-object custody gives null.
                            if (st != "unavailable" && st != "returning") null
                            else ReturnStatus(st, OrderUtils.stringField("holderSub", s), OrderUtils.optString("holderName", s), OrderUtils.stringField("pickedUpAt", s), OrderUtils.optString("since", s), OrderUtils.optString("attemptId", s), OrderUtils.optString("waitUntil", s), OrderUtils.optString("returnId", s), OrderUtils.optString("reason", s))
                        }?.let { k ->
                            if (k.holderSub.isEmpty() || k.pickedUpAt.isEmpty()) null
                            else {
                                // A status is kept only with a non-empty holderSub and pickedUpAt,
                                // and only when it matches the lower-cased order status.
                                val rs = OrderUtils.normalizeLower(dto.status)
                                // "unavailable" needs an attemptId and status "delivering";
                                // "returning" needs a returnId and status "returning" or a
                                // terminal status.
                                if (k.state == "unavailable")
                                    if (k.attemptId.isNullOrEmpty() || rs != "delivering") null else k
                                else
                                    if (k.returnId.isNullOrEmpty()) null
                                    else if (rs == "returning" || rs in OrderUtils.TERMINAL_STATUSES) k else null
                            }
                        }
                    )
                }.sortedWith(SortKeyComparator(18))
        }
    }
}
