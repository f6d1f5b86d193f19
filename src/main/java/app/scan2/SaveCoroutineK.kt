package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.strings.StringBundle
import kotlinx.coroutines.CoroutineScope

/**
 * The save SaveItemAction launches: sends the new-product form through [submitRequest], its fields
 * in the order that takes them (name, unit, barcode, category).
 */
internal class SaveCoroutineK(
    private val repository: CollectController,
    private val price: Double,
    private val focus: SessionState,
    private val editor: StringBundle,
    private val onResult: Function1<Any?, Unit>,
    private val name: MutableState<String>,
    private val unit: MutableState<String>,
    private val barcode: MutableState<String>,
    private val category: MutableState<String>,
    private val photoBytes: MutableState<ByteArray?>,
    private val busy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        submitRequest(repository, price, focus, editor, onResult, name, unit, barcode, category, photoBytes, busy, errorMessage)
    }
}
