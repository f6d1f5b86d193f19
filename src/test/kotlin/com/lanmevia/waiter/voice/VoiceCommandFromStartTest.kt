package com.lanmevia.waiter.voice

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.voice.ListeningState
import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import com.lanmevia.waiter.ui.signInAsAnna
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.AnnaStandIn

/** W12: from the app's start the waiter pushes to talk and says "add two teas to table 9": the recognized text goes to
 *  the voice assistant, its command adds two teas at the menu's price to the open order of table 9, whose total rises, and the reply is spoken. */
@RunWith(RobolectricTestRunner::class)
class VoiceCommandFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = AnnaStandIn(
        """"storage": {
             "data.example/users/owner-1/userprofile.json": {"locations": {"loc-1": {"domainName": "main", "name": "Hall"}}},
             "orders.example/MAIN/orders.index.json": {"A1": {"orderNumber": "7", "locationId": "loc-1", "status": "new", "qrCode": "T9"}},
             "menu/MAIN/menu_en.json": {"categories": [{"id": "c1", "name": "Drinks", "items": [{"id": "tea", "name": "Tea", "price": 3.0}]}]}}""",
    )

    @Test
    fun spokenAddReachesTheTicket() {
        val context = RuntimeEnvironment.getApplication()
        stub.stub.pointAppAt(context)
        AppModePrefs.set(context, AppMode.WAITER)
        // The device has a speech recognizer, and the app may use the microphone.
        val recognizer = ComponentName("com.example.speech", "com.example.speech.Recognizer")
        shadowOf(context.packageManager).addServiceIfNotPresent(recognizer)
        shadowOf(context.packageManager).addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.signInAsAnna()
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.orders.value.orders.isNotEmpty() }
        compose.runOnUiThread { activity.vm.onVoiceKey(VoiceKeyAction.PUSH_TO_TALK) }
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("add two teas to table 9")) }
        compose.runOnUiThread { shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard) }
        val voice = activity.vm.voice
        // The reply is spoken once the device's speech engine is ready.
        compose.waitUntil(30_000) { compose.waitForIdle(); ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        compose.runOnUiThread { engine.onInitListener.onInit(TextToSpeech.SUCCESS) }
        compose.waitUntil(30_000) { compose.waitForIdle(); voice.uiState.value.phase == ListeningState.Idle }
        assertEquals("Added Tea × 2", engine.lastSpokenText)
        val line = runBlocking { activity.vm.ordersCtl.fetchDetail(activity.vm.orders.value.orders.single()) }.items.single()
        assertEquals("tea", line.itemId)
        assertEquals(6.0, line.totalPrice, 0.001)
        // The order's total on the board rises by the line.
        compose.waitUntil(30_000) { compose.waitForIdle(); activity.vm.orders.value.orders.single().totalPrice == 6.0 }
    }
}
