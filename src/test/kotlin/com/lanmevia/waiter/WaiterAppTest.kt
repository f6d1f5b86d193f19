package com.lanmevia.waiter

import android.app.NotificationManager
import android.content.Context
import app.orders.SyncSessionManager
import app.telemetry.CrashHandler
import app.telemetry.Telemetry
import com.amplifyframework.core.Amplify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** S1: the app's start installs telemetry, makes the notification channels, gives the sync sessions a stable
 *  device id and adds the Cognito sign-in plugin. */
@RunWith(RobolectricTestRunner::class)
class WaiterAppTest {
    @Test
    fun startPreparesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is WaiterApp)
        assertTrue(Telemetry.initialized)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)

        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertEquals(setOf("orders", "waiter_calls", "ready_items", "low_stock", "connection"), channels.toSet())

        val identity = SyncSessionManager.config!!.identity
        val id = identity(app)
        assertEquals(id, identity(app))
        assertEquals(id, app.getSharedPreferences("lanmevia_device_prefs", Context.MODE_PRIVATE).getString("device_id", null))

        assertNotNull(Amplify.Auth.getPlugin("awsCognitoAuthPlugin"))
    }
}
