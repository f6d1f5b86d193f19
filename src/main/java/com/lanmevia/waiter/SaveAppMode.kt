/*
 * Callback that stores the chosen app mode through AppModePrefs and then writes it into the shared
 * mode state.
 */
package com.lanmevia.waiter

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs

/**
 * Сохранить выбранный режим на устройстве и переключить сразу.
 */
internal class SaveAppMode(
    private val ctx: Context,
    private val modeDelegate: MutableState<AppMode>,
) : (AppMode) -> Unit {
    override fun invoke(it: AppMode) {
        // Saved first, so the stored mode already matches by the time the state change is seen.
        AppModePrefs.set(ctx, it)
        modeDelegate.value = it
    }
}
