package com.lanmevia.waiter

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanmevia.waiter.i18n.Strings

// Confirm button of the "cancel blocked" dialog; it dismisses the dialog.
class CancelDialogContent(
    private val cancelBlocked: MutableState<Boolean>,
    private val s: Strings,
) {
    @Composable
    operator fun invoke() {
        // Does the same as ClearCancelBlocked as an inline lambda; keep both in step.
        TextButton(onClick = { setCancelBlocked(cancelBlocked, false) }) {
            Text(s.floor.gotIt)
        }
    }
}
