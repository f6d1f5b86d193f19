/*
 * Callback for a scanned code string: it turns off the shared scanning state first, then hands the
 * code to the activity's view model.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState

internal class CodeScanned(
    private val activity: MainActivity,
    private val scanning: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(code: String) {
        scanning.value = false
        activity.vm.onTableCodeScanned(code)
    }
}
