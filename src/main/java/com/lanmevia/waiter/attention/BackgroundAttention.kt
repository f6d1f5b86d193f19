package com.lanmevia.waiter.attention

import android.content.Context
import app.auth.AuthRepository
import app.orders2.ApiClient
import app.orders2.Order
import app.orders2.OrderRepository
import com.lanmevia.waiter.i18n.I18n
import com.lanmevia.waiter.notify.Notifications
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import timber.log.Timber
import java.util.Locale

/**
 * Classifies an order event received in the background and posts one
 * contextual notification for it.
 */
object BackgroundAttention {

    /** Event tracker shared by all background deliveries. */
    val tracker: OrderEventTracker = OrderEventTracker()

    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /** Best-effort read of the cached orders; logs and returns null on failure. */
    suspend fun peekOrders(context: Context, authRepository: AuthRepository): List<Order>? = try {
        // Any failure, including a missing cache, yields null rather than stopping the caller.
        OrderRepository(ApiClient(context.cacheDir, authRepository, null, null)).loadCachedOrders()
    } catch (t: Throwable) {
        Timber.w(t, "background orders peek failed")
        null
    }

    /** Looks up the table name for a QR code in the owner's codes.json; null on any failure. */
    private suspend fun peekTableName(context: Context, authRepository: AuthRepository, qrCode: String): String? = try {
        val cache = ApiClient(context.cacheDir, authRepository, null, null)
        val ownerId = authRepository.getOwnerId()
        val raw = cache.fetchText("data.example", "users/$ownerId/codes.json")
        // A response that is absent or not the expected object shape ends in null.
        val obj = raw?.let { json.parseToJsonElement(it) } as? JsonObject
        ((obj?.entries?.firstOrNull { it.key.equals(qrCode, ignoreCase = true) }
            ?.value as? JsonObject)?.get("name") as? JsonPrimitive)?.content?.takeIf { !it.isBlank() }
    } catch (t: Throwable) {
        null
    }

    /**
     * Classify + decide + build + post for one order event.
     * [prePeeked] — orders already loaded, used to fill in missing facts.
     */
    suspend fun handle(
        context: Context,
        authRepository: AuthRepository,
        facts: OrderEventFacts,
        source: EventSource,
        prePeeked: List<Order>?,
    ): AttentionKind {
        val snapOrders = prePeeked
        // Snapshot matched by id case-insensitively; a blank status is passed as null.
        val snap = snapOrders?.firstOrNull { it.id.equals(facts.orderId, ignoreCase = true) }
        // Classification runs before the scope filter, so every event reaches the tracker even
        // when nothing is posted.
        val event = tracker.classify(facts, source, snap?.status?.takeIf { !it.isBlank() })

        // Plain updates post nothing.
        if (event.kind == AttentionKind.OTHER_UPDATE) return event.kind

        val scope = AttentionPrefs.loadScope(context)
        // Values from the event win; the snapshot only fills gaps.
        val waiterId = facts.waiterSub ?: snap?.waiterSub
        val table = facts.qrCode ?: snap?.qrCode
        if (!AttentionScope.shouldAlert(scope, event.kind, waiterId, table)) {
            Timber.d("not alerted: %s %s", event.kind, facts.orderId)
            return event.kind
        }

        val strings = I18n.strings(Locale.getDefault().language)
        // Elvis short-circuits, so codes.json is fetched only when neither the event nor the
        // snapshot has a name.
        val tableLabel = facts.tableLabel
            ?: snap?.tableName?.takeIf { !it.isBlank() }
            ?: table?.let { peekTableName(context, authRepository, it) }
        // A snapshot number of zero or less is treated as unknown.
        val orderNumber = facts.orderNumber
            ?: snap?.let { it.number.takeIf { n -> n > 0 }?.toString() }

        // The copy carries the resolved number, so titles can show one taken from the snapshot.
        val text = AttentionText.forBackground(
            strings,
            facts.copy(orderNumber = orderNumber),
            event,
            tableLabel,
        )
        when (event.kind) {
            AttentionKind.WAITER_CALL ->
                Notifications.postWaiterCall(context, text.title, text.body, facts.orderId)
            AttentionKind.NEW_ORDER ->
                Notifications.postOrder(context, text.title, text.body, facts.orderId)
            AttentionKind.ITEM_READY, AttentionKind.ORDER_READY ->
                Notifications.postReady(context, text.title, text.body, facts.orderId)
            else -> Unit
        }
        return event.kind
    }

    /** Seed the tracker from the current orders. */
    fun seed(orders: List<Order>?) {
        orders ?: return
        // Blank statuses are stored as null, matching what handle() passes to classify.
        tracker.seed(orders.map { it.id to it.status.takeIf { d -> !d.isBlank() } })
    }
}
