/*
 * Callback that sets showSettings to false first, then asks the activity's view model to sign out.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class SignOutAction(
    private val activity: MainActivity,
    private val showSettings: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSettings.value = false
        activity.vm.signOut()
    }
}
