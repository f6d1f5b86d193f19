package com.lanmevia.waiter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.i18n.Strings
import com.lanmevia.waiter.ui.screens.SignInScreen

// Sign-in screen content; the QR callback switches the screen into QR mode.
class SignInContent(
    private val s: Strings,
    private val locale: String,
    private val activity: MainActivity,
    private val qrMode: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Read on each call instead of stored at construction, so the activity's current view
        // model is used.
        val vm = activity.vm
        SignInScreen(
            s, locale, SignInHandler(vm), { qrMode.value = true }, vm::signInWithPasskey,
        )
    }
}
