package com.lanmevia.waiter.voice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.session.MediaSession
import android.speech.tts.TextToSpeech
import app.voice.ListeningState
import app.voice.MediaSessionManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.AudioDeviceInfoBuilder
import android.view.KeyEvent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.startWaiter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.AnnaStandIn

/** W12: from the app's start the waiter binds a key to "repeat last" in Settings > voice keys; a guest's new
 *  order is then spoken, and pressing the bound key speaks it again. The headset's media key starts listening over
 *  its Bluetooth SCO link. */
@RunWith(RobolectricTestRunner::class)
class VoiceFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new", "qrCode": "T9"}}}""",
    )

    @Test
    fun newOrderAnnouncedAndRepeatedByKey() {
        val context = RuntimeEnvironment.getApplication()
        val s = Strings()
        // A Bluetooth headset with an SCO microphone is connected.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true)
        shadowOf(audio).setInputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build()))
        val activity = compose.startWaiter(stub)
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription(s.settings).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(s.settings).performClick()
        compose.onNodeWithTag("settings-voice-keys").performClick()
        // Unbound rows: cancel, repeat last, next announcement.
        compose.onAllNodes(hasClickAction() and hasText(s.keyTapToBind))[1].performClick()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))
        compose.waitUntil(5_000) { VoiceModePrefs.bindings(context)[KeyEvent.KEYCODE_HEADSETHOOK] == VoiceKeyAction.REPEAT_LAST }
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.orders.value.orders.isNotEmpty() }

        runBlocking {
            activity.vm.ordersCtl.apiClient.put("orders.example", "MAIN/${System.currentTimeMillis()}_g1.B2.order.create.json",
                """{"orderId": "B2", "orderNumber": 8, "locationId": "loc-1", "status": "new", "qrCode": "T5", "qrCodeName": "Table 5"}""")
        }
        compose.onNodeWithContentDescription(s.refresh).performClick()
        // The device's speech engine reports it is ready once the first announcement made it.
        compose.waitUntil(30_000) { compose.waitForIdle(); ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        val spoken = { engine.spokenTextList }
        compose.waitUntil(10_000) { compose.waitForIdle(); spoken().isNotEmpty() }
        assertEquals(listOf("New order, table Table 5"), spoken())
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))
        compose.waitUntil(10_000) { compose.waitForIdle(); spoken().size == 2 }
        assertEquals(spoken()[0], spoken()[1])

        // The headset's play/pause key reaches the app's media session and starts listening over the SCO link.
        val session = MediaSessionManager.INSTANCE.activeSession!!.mediaSession as MediaSession
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(session)!!
        val callback = handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
        compose.runOnIdle {
            callback.onMediaButtonEvent(Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)))
        }
        assertEquals(ListeningState.Listening, activity.vm.voice.uiState.value.phase)
        assertTrue(audio.isBluetoothScoOn)
        compose.runOnIdle { activity.vm.voice.cancel() }
        assertFalse(audio.isBluetoothScoOn)
    }
}
