package app.voice

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import app.camera.enableWakeWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** W12: turning "Hey Lanmevia" on starts the wake-word service, which stays in the foreground with its notification;
 *  after the switch is turned off a restart of the service stops it. */
@RunWith(RobolectricTestRunner::class)
class VoiceWakeTest {
    @Test
    fun wakeWordServiceRunsInForegroundWhileOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val on = mutableStateOf(false)
        enableWakeWord(app, on)
        assertTrue(on.value)
        val intent = shadowOf(app).nextStartedService
        assertEquals(VoiceWakeService::class.java.name, intent.component?.className)
        val service = Robolectric.buildService(VoiceWakeService::class.java, intent).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        app.getSharedPreferences("lanmevia_voice", 0).edit().putBoolean("wake_enabled", false).commit()
        service.onStartCommand(intent, 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
