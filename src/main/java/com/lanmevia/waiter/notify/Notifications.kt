package com.lanmevia.waiter.notify

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lanmevia.waiter.R
import com.lanmevia.waiter.i18n.I18n
import java.util.Locale

/**
 * The app's notification channels and what it posts on them: new orders, waiter calls, ready
 * items, low stock, and the connection service's ongoing notification. A tap opens the app.
 */
object Notifications {
    private const val CHANNEL_ORDERS = "orders"
    private const val CHANNEL_CALLS = "waiter_calls"
    private const val CHANNEL_READY = "ready_items"
    private const val CHANNEL_STOCK = "low_stock"
    private const val CHANNEL_SERVICE = "connection"
    private const val SERVICE_ID = 1001

    /** Creating a channel that exists only updates its name, so this runs on every start. */
    fun ensureChannels(ctx: Context) {
        val s = I18n.strings(Locale.getDefault().language)
        ctx.getSystemService(NotificationManager::class.java)!!.createNotificationChannels(
            listOf(
                NotificationChannel(CHANNEL_ORDERS, s.notifNewOrder, NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(CHANNEL_CALLS, s.notifWaiterCall, NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(CHANNEL_READY, s.notifOrderReady, NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(CHANNEL_STOCK, s.notifLowStock, NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_SERVICE, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW),
            ),
        )
    }

    fun postOrder(ctx: Context, title: String, body: String, orderId: String?) = post(ctx, CHANNEL_ORDERS, title, body, orderId)

    fun postWaiterCall(ctx: Context, title: String, body: String, orderId: String?) = post(ctx, CHANNEL_CALLS, title, body, orderId)

    fun postReady(ctx: Context, title: String, body: String, orderId: String?) = post(ctx, CHANNEL_READY, title, body, orderId)

    fun postLowStock(ctx: Context, title: String, body: String) = post(ctx, CHANNEL_STOCK, title, body, null)

    /** The ongoing notification of the foreground connection service. */
    fun serviceNotification(ctx: Context, text: String): Notification =
        NotificationCompat.Builder(ctx, CHANNEL_SERVICE)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(ctx.getString(R.string.app_name))
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(openApp(ctx, SERVICE_ID))
            .build()

    // One notification per order and channel: a newer one for the same order replaces it.
    private fun post(ctx: Context, channel: String, title: String, body: String, orderId: String?) {
        // Without the runtime permission (API 33+) nothing can be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        val id = "$channel:${orderId ?: title}".hashCode()
        val notification = NotificationCompat.Builder(ctx, channel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(openApp(ctx, id))
            .build()
        NotificationManagerCompat.from(ctx).notify(id, notification)
    }

    private fun openApp(ctx: Context, requestCode: Int): PendingIntent? {
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) ?: return null
        return PendingIntent.getActivity(ctx, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
