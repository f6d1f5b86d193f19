package com.lanmevia.waiter.service

import com.lanmevia.waiter.data.DeviceTokenRepository
import com.lanmevia.waiter.i18n.I18n
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.notify.Notifications
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import kotlinx.coroutines.launch
import app.auth.AuthRepository
import app.orders2.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Receives FCM data messages and renders them as system notifications via
 * [Notifications].
 *
 * Low-stock alerts are always posted. Order and waiter-call messages are
 * only posted while the app is off screen.
 *
 * The data payload may carry:
 *
 * type: e.g. inventory:low_stock | order:new | order:update | order:ready | order:awaiting_pickup
 * title: pre-localized title (used as-is when present)
 * body: pre-localized body (used as-is when present)
 * count: count shown in low-stock titles
 * orderId: id of the related order
 * orderNumber: display number
 * itemCount: pre-formatted count string (optional)
 * totalAmount: pre-formatted currency string (optional)
 * waiterCall / waiterCallActive: "true" for waiter calls
 *
 * Localization policy: when the payload has no title or body, they are
 * built from the [I18n] table for the device language.
 */
class MeniFirebaseMessagingService : FirebaseMessagingService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        // Channels must exist before any post, so this runs on every message, the low-stock path
        // included.
        Notifications.ensureChannels(this)

        val lang = Locale.getDefault().language
        val s = I18n.strings(lang)

        // Only string entries of the data payload are used.
        val data = message.data

        // A missing type falls through to the order path and gets the generic update title.
        val type = data["type"] ?: "order:update"
        if (type == "inventory:low_stock") {
            // Low-stock alerts are posted even while the app is in the foreground.
            val count = data["count"]
            val title = data["title"]
                ?: count?.let { "${s.notifReorder} · $it" }
                ?: s.notifLowStock
            // Unlike the other paths, a blank body is replaced here, while a blank title is still
            // used as-is.
            val body = data["body"]?.takeIf { it.isNotBlank() } ?: s.notifOpenPurchasing
            Notifications.postLowStock(this, title, body)
            return
        }

        // No system notification while the app is on screen.
        if (AppForeground.isForeground) return

        val orderId = data["orderId"]
        val orderNumber = data["orderNumber"]
        val itemCount = data["itemCount"]
        val totalAmount = data["totalAmount"]
        // Either key must be exactly "true"; any other value, including "True", counts as false.
        val isWaiterCall = data["waiterCall"] == "true" ||
            data["waiterCallActive"] == "true"

        // An orderNumber of 42 gives "#42".
        val orderLabel = if (orderNumber != null) "#$orderNumber" else s.notifOrderFallback

        // This is checked before the type, so a waiter call posts as one whatever its type says.
        if (isWaiterCall) {
            val title = data["title"] ?: "${s.notifWaiterCall} · $orderLabel"
            val body = data["body"] ?: s.notifGuestCallsWaiter
            Notifications.postWaiterCall(this, title, body, orderId)
            return
        }

        val title = data["title"] ?: when (type) {
            "order:ready", "order:awaiting_pickup" -> "${s.notifOrderReady} · $orderLabel"
            "order:new" -> "${s.notifNewOrder} · $orderLabel"
            else -> "${s.notifOrderUpdate} · $orderLabel"
        }
        val body = data["body"]
            ?: buildSummary(s, false, itemCount, totalAmount)

        Notifications.postOrder(this, title, body, orderId)
    }

    override fun onNewToken(token: String) {
        val ctx = applicationContext
        val store = AuthRepository(ctx)
        val api = ApiClient(cacheDir, store, null, null)
        val repo = DeviceTokenRepository(ctx, api, store)
        // Runs on the service scope, so onNewToken returns at once; the token is cached before the
        // store call and any registration.
        scope.launch {
            repo.cacheToken(token)
            store.restoreSession()
            // Register the token only when the session store reports true.
            if (store.isLoggedIn()) repo.registerForCurrentUser()
        }
    }

    private fun buildSummary(
        s: Strings,
        isWaiterCall: Boolean,
        items: String?,
        total: String?,
    ): String {
        if (isWaiterCall) return s.notifGuestCallsWaiter
        val parts = buildList {
            items?.let { add("${s.notifSummaryItems}: $it") }
            total?.let { add("${s.notifSummaryTotal}: $it") }
        }
        return if (parts.isEmpty()) s.notifOpenToView else parts.joinToString(" · ")
    }
}
