package app.passkey2

import androidx.compose.runtime.MutableState
import app.passkey.PasskeyItem
import app.passkey.UserAccount
import kotlin.coroutines.Continuation

/**
 * The passkey delete job: deletes [request] from [store], then loads the passkey list again into
 * [listState]. [last], [strings], [notice] and [lastTarget] are handed over by the delete
 * confirmation; nothing in the callers shows a use for them after the delete.
 */
class GetCredentialsContinuation(
    private val store: UserAccount,
    private val request: PasskeyItem,
    last: Boolean,
    strings: PasskeyMessageSet,
    notice: MutableState<Any?>,
    lastTarget: MutableState<Any?>,
    private val listState: MutableState<Any?>,
    completion: Continuation<*>?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        store.delete(request.id)
        listState.value = store.passkeys()
    }
}
