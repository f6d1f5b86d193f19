package app.quavilio

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.quavilio2.QuavilioStrings

/**
 * The click of a confirm-first button of the [kind] given (8: reject the waybill, 12: send the
 * write-off): it sets the button's dialog flag, so the dialog asks before anything is sent.
 */
@Suppress("UNCHECKED_CAST")
internal fun feature(callbacks: MutableState<*>, kind: Int): () -> Unit = {
    (callbacks as MutableState<Any?>).value = true
}

/** A reconcile button's label: case 7 is the reject button; any other case the act's send button. */
@Composable
internal fun ButtonSlotLambda(labels: QuavilioStrings, caseIndex: Int) {
    Text(if (caseIndex == 7) labels.rejectWaybill else labels.sendAct)
}
