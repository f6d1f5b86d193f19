package com.lanmevia.waiter.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** W15: a push data message received by the messaging service posts a system notification. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun orderPushPostsNotificationWithOrderNumber() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(MeniFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("waiter@fcm").setData(mapOf("type" to "order:new", "orderNumber" to "42", "orderId" to "o-1")).build()
        )
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        val title = posted[0].extras.getCharSequence("android.title").toString()
        assertEquals(true, title.endsWith("· #42"))
    }
}
