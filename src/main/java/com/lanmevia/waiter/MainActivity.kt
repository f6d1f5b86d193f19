package com.lanmevia.waiter

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import app.core.renderPendingSignIn
import com.lanmevia.waiter.ui.WaiterViewModel
import com.lanmevia.waiter.ui.theme.LanmeviaWaiterTheme
import com.lanmevia.waiter.voice.VoiceModePrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The launcher activity: the waiter UI (mode picker, sign-in, home and its overlays) in one
 * composition, with hardware keys routed to the voice bindings.
 */
class MainActivity : ComponentActivity() {

    // What viewModels() expands to: the activity's store, default factory and extras.
    val vm: WaiterViewModel by ViewModelLazy(
        WaiterViewModel::class,
        ViewModelStoreLambda(this),
        ViewModelFactoryLambda(this),
        ViewModelExtrasLambda(null, this),
    )

    /** Set while the voice-key screen waits for a key; it sees every key first. */
    var pendingKeyCapture: ((KeyEvent) -> Boolean)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While a sign-in waits for its second factor, the code step is drawn over the content.
        setContent {
            LanmeviaWaiterTheme {
                renderPendingSignIn(vm.mfa, Locale.getDefault().toString(), vm::confirmMfa) { MainActivityOnCreateLambda(this)() }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        vm.setForeground(true)
    }

    override fun onStop() {
        vm.setForeground(false)
        super.onStop()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        pendingKeyCapture?.let { capture -> if (capture(event)) return true }
        if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            val action = VoiceModePrefs.bindings(this)[event.keyCode]
            if (action != null && vm.onVoiceKey(action)) return true
        }
        return super.dispatchKeyEvent(event)
    }

    /** Local wall-clock time of [epochMs] as HH:mm. */
    fun localHm(epochMs: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(epochMs))
}
