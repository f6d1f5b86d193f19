/*
 * Click handler that first clears `visible`, then branches on `confirmed`. When it is true, it
 * stores `request` directly in `authState`. Otherwise it builds a GetCredentialsContinuation and
 * hands it to PasskeySections.startReauthFlow together with the scope and state holders.
 */
package app.passkey2

import androidx.compose.runtime.MutableState
import app.core.PasskeySections
import app.passkey.PasskeyItem
import app.passkey.UserAccount
import kotlinx.coroutines.CoroutineScope

class DeleteConfirmAction(
    private val confirmed: Boolean,
    private val request: PasskeyItem,
    private val visible: MutableState<Any?>,
    private val authState: MutableState<Any?>,
    private val uiState: UserAccount,
    private val dialog: PasskeyMessageSet,
    private val errorState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val pendingState: MutableState<Any?>,
) : () -> Unit {

    override fun invoke() {
        // Clearing `visible` before the branch means both paths reset it, whichever one runs.
        visible.value = null
        if (confirmed) {
            authState.value = request
        } else {
            val c = scope
            val i = dialog
            val w = errorState
            // `errorState` goes both into the continuation and into startReauthFlow, while
            // `pendingState` is given only to the flow.
            val a0 = GetCredentialsContinuation(uiState, request, false, i, w, authState, loadingState, null)
            PasskeySections.startReauthFlow(c, pendingState, w, i, a0)
        }
    }
}
