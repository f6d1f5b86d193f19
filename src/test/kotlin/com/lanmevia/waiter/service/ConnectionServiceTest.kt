package com.lanmevia.waiter.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.ui.signInAsAnna
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandIn

/** W15: signing in starts the connection service, whose terminal socket turns an order message into a notification;
 *  one the system stopped at its time limit starts again when the app returns; signing out stops the service. */
@RunWith(RobolectricTestRunner::class)
class ConnectionServiceTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun orderOnSocketPostsNotificationAndSignOutStops() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        stub.pointAppAt(app)
        AppModePrefs.set(app, AppMode.WAITER)
        val started = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = started.get()
        compose.signInAsAnna()
        // The app's own services (Firebase also starts its registration request to Play services).
        fun nextOwnService() = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.packageName == app.packageName }
        var own: Intent? = null
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); own = nextOwnService(); own != null }
        val intent = own!!
        assertEquals(WaiterConnectionService::class.java.name, intent.component?.className)
        // The socket's order messages post notifications only while the app is in the background.
        started.pause().stop()
        val service = Robolectric.buildService(WaiterConnectionService::class.java, intent).create().startCommand(0, 1)
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            nm.allNotifications.any { it.extras.getCharSequence("android.title")?.endsWith("Order #42") == true }
        }
        // The system stops the service at its time limit; back in the foreground the app starts it again.
        service.get().onTimeout(1, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        assertEquals(null, nextOwnService())
        started.restart()
        assertEquals(WaiterConnectionService::class.java.name, nextOwnService()?.component?.className)
        activity.vm.signOut()
        compose.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStoppedService?.component?.className == WaiterConnectionService::class.java.name
        }
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/tsd/tsd_stub.py",
                """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}],
                  "storage": {"data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}}},
                  "ws": [{"type": "order:new", "data": {"orderId": "o-1", "orderNumber": "42", "status": "new"}}]}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
