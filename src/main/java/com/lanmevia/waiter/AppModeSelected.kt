/*
 * Callback for choosing an app mode: it saves the chosen mode through AppModePrefs, then publishes
 * it to the shared Compose state.
 */
package com.lanmevia.waiter

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs

internal class AppModeSelected(
    private val ctx: Context,
    private val modeState: MutableState<AppMode?>,
) : (AppMode) -> Unit {
    override fun invoke(p1: AppMode) {
        AppModePrefs.set(ctx, p1); modeState.value = p1
    }
}
