package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.strings.StringBundle

/** Records a finished create on the page, clears the pending state and shows the outcome. */
fun <T, U> createDoneHandler(
    strings: StringBundle,
    target: CreateProduct,
    page: MutableState<CollectState>,
    host: CollectController,
    session: SessionState,
    pendingAction: MutableState<T?>,
    pendingDialog: MutableState<U?>,
    message: MutableState<Pair<String, Boolean>?>,
): (DoneResult) -> Unit = { done: DoneResult ->
    applyCollectUpdate(page, host, session) { it.assignProduct(target.code, done.productId, done.name) }
    pendingAction.value = null
    pendingDialog.value = null
    val text = if (done.menuItem == "unsupported_cloud") strings.cloudUnsupportedMessage else strings.createdMessage
    message.value = text to false
}

/** Records a finished attach on the page, clears the pending state and shows the attached name. */
fun <T, U> attachDoneHandler(
    strings: StringBundle,
    target: AttachProduct,
    page: MutableState<CollectState>,
    host: CollectController,
    session: SessionState,
    pendingAction: MutableState<T?>,
    pendingDialog: MutableState<U?>,
    message: MutableState<Pair<String, Boolean>?>,
): (DoneResult) -> Unit = { done: DoneResult ->
    applyCollectUpdate(page, host, session) { it.assignProduct(target.code, done.productId, done.name) }
    pendingAction.value = null
    pendingDialog.value = null
    message.value = StringBundle.format(strings.attachedFormat, "name" to done.name) to false
}
