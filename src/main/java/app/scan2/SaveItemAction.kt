/*
 * Runs one save attempt for the new-item form. It marks the form as submitted, then stops if the
 * name is blank or the price is null. Otherwise it sets busy, clears the old error and launches
 * SaveCoroutineK in the given scope with the repository and all form states.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.strings.StringBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveItemAction(
    private val price: Double?,
    private val scope: CoroutineScope,
    private val submitted: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val repository: CollectController,
    private val focus: SessionState,
    private val editor: StringBundle,
    private val onResult: Function1<Any?, Unit>,
    private val unit: MutableState<String>,
    private val barcode: MutableState<String>,
    private val category: MutableState<String>,
    private val photoBytes: MutableState<ByteArray?>,
) : Function0<Unit> {

    override fun invoke() {
        // This is set before validation so that a failed attempt still makes the screen show its
        // field errors.
        submitted.value = true
        if (name.value.isBlank() || price == null) return
        // busy stays true until SaveCoroutineK resets it, because this method only launches the
        // work.
        busy.value = true
        errorMessage.value = null
        scope.launch(block = SaveCoroutineK(repository, price, focus, editor, onResult, name, unit, barcode, category, photoBytes, busy, errorMessage))
    }
}
