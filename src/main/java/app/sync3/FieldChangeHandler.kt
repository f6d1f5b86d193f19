/*
 * Records a field edit for a move session: kind 0 stores a chosen DraftMove reason, any other kind
 * a free-text note, each into stateValue before it is written to the session's meta on a launched
 * coroutine.
 */
package app.sync3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.W_2

class FieldChangeHandler(
    val stateValue: W_2<Any?>,
    val stateText: W_2<Any?>,
    val scope: CoroutineScope,
    val repository: ActionHandler,
    val kind: Int,
) : Function1<Any?, Unit> {
    override operator fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                input as DraftMove
                stateValue.value = input
                // With no session id in stateText, the value stays only in local state and nothing
                // is dispatched.
                val value = stateText.value as String?
                if (value != null) {
                    scope.launch { SubmitRequestCoroutine(repository, value, input).invoke() }
                }
            }

            else -> {
                // Notes are capped at 60 characters, so a 75-character entry keeps its first 60.
                val take = (input as String).take(60)
                val target = stateValue
                target.value = take
                val value = stateText.value as String?
                if (value != null) {
                    scope.launch { ExpireRequestCoroutine(repository, value, target).invoke() }
                }
            }
        }
    }
}
