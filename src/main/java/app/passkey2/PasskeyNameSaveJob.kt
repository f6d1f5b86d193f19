/*
 * Suspend job that passes the item's id and the new name to UserAccount.loadPasskeyName. Once that
 * returns, it writes a PasskeyUiState built from false and the message set's `error` into
 * `uiState`.
 */
package app.passkey2

import androidx.compose.runtime.MutableState
import app.passkey.PasskeyItem
import app.passkey.UserAccount

class PasskeyNameSaveJob(
    private val store: UserAccount,
    private val request: PasskeyItem,
    private val passkeyName: String,
    private val dialogState: PasskeyMessageSet,
    private val uiState: MutableState<Any?>,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val a1 = request.id
        store.loadPasskeyName(a1, passkeyName)
        uiState.value = PasskeyUiState(false, dialogState.error, false)
    }

}
