/*
 * Composable that draws one text button in the theme's error colour, tagged
 * "passkeys-delete-confirm" for UI tests. A click runs a DeleteConfirmAction built from all ten
 * parameters passed through unchanged. The button label comes from PasskeyButtonContent with index
 * 5 of the same message set.
 */
package app.passkey2

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.passkey.PasskeyItem
import app.passkey.UserAccount
import kotlinx.coroutines.CoroutineScope

@Composable
fun DeleteConfirmDialog(
    confirmed: Boolean,
    request: PasskeyItem,
    visible: MutableState<Any?>,
    authState: MutableState<Any?>,
    uiState: UserAccount,
    dialog: PasskeyMessageSet,
    errorState: MutableState<Any?>,
    loadingState: MutableState<Any?>,
    scope: CoroutineScope,
    pendingState: MutableState<Any?>,
) {
    val colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
    val o = Modifier.testTag("passkeys-delete-confirm")
    // The action is created inline without remember, so each recomposition builds a new one and a
    // click sees the current `confirmed` and `request` values.
    TextButton(
        onClick = DeleteConfirmAction(confirmed, request, visible, authState, uiState, dialog, errorState, loadingState, scope, pendingState),
        modifier = o,
        colors = colors,
        content = PasskeyButtonContent(dialog, 5),
    )
}
