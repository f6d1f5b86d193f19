package app.picking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.draw.ScanEvent
import app.obveren.SessionState
import app.picking2.MessageSet
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import q0.content

/** What a tap on a pick list does: open it, or show its details. */
typealias ListClickHandler = (PickList) -> Unit

/** A tap on [list]'s card. */
class ListClick(private val handler: ListClickHandler, private val list: PickList, private val kind: Int) : () -> Unit {
    override fun invoke() = handler(list)
}

/** A button's text: 1 accept short, 2 accept substitute, 3 reject substitute, 4 cancel line, 7 take the list. */
class MessageLabel(private val msgs: MessageSet, private val kind: Int) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composer.content {
        Text(when (kind) {
            1 -> msgs.acceptShort
            2 -> msgs.acceptSubstitute
            3 -> msgs.rejectSubstitute
            4 -> msgs.cancelLine
            else -> msgs.take
        })
    }
}

/** A tab's or field's label: 0 route, 1 places, 2 check, 3 quantity. */
class TabLabel(private val msgs: MessageSet, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.content {
        Text(when (kind) {
            0 -> msgs.tabRoute
            1 -> msgs.tabPlaces
            2 -> msgs.tabCheck
            else -> msgs.quantity
        })
    }
}

/** Back on an open list closes it (step first); the take button (scope first) takes the loaded list into work. */
class StepAction private constructor(private val step: InvoiceActions, private val scope: CoroutineScope, private val take: Boolean) : () -> Unit {
    constructor(step: InvoiceActions, scope: CoroutineScope) : this(step, scope, false)
    constructor(scope: CoroutineScope, step: InvoiceActions) : this(step, scope, true)

    override fun invoke() {
        if (take) scope.launch { step.openPick() }
        else step.prepareClose()
    }
}

/** On entering the screen: the warehouse's lists (the saved copy first). */
fun StartPickingEffect(step: InvoiceActions, completion: Any?): suspend CoroutineScope.() -> Unit = {
    step.load(false)
}

/** When the connection comes back: what the outbox holds is sent, then the open list is fetched again. */
fun ActiveChangedEffect(step: InvoiceActions, active: State<*>, completion: Any?): suspend CoroutineScope.() -> Unit = {
    if (active.value == true) {
        step.processOutbox()
        if (step.state.value.openId != null) step.refreshPick()
    }
}

/** While a list is open and the connection is up, the list is fetched again every [timeoutMs]. */
fun ListTimeoutEffect(timeoutMs: Long, step: InvoiceActions, state: State<*>, active: State<*>, completion: Any?): suspend CoroutineScope.() -> Unit = {
    while ((state.value as PickingState).openId != null && active.value == true) {
        delay(timeoutMs)
        step.refreshPick()
    }
}

/** A refusal the server gave an event is shown on the status line. */
fun PendingEffect(
    context: SessionState,
    msgs: MessageSet,
    step: InvoiceActions,
    state: State<*>,
    message: MutableState<Any?>,
    completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    (state.value as PickingState).serverRejection?.let {
        message.value = MessageSet.format(msgs.blockedFormat, "reason" to msgs.messageFor(it.code)) to true
    }
}

/** Loads the names of the open list's products and of its substitutes from the local catalogue into [names]. */
fun LoadNamesEffect(view: PickView, names: MutableState<Any?>, context: SessionState, completion: Any?): suspend CoroutineScope.() -> Unit = {
    @Suppress("UNCHECKED_CAST")
    loadProductNames(names as MutableState<Map<String, String>>, view, context)
}

/** Asks for the camera permission once when it is not granted. */
fun RequestCameraEffect(
    launcher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    granted: State<*>,
    completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    if (granted.value != true) launcher.launch(android.Manifest.permission.CAMERA)
}

/** Each scan of the shell goes through handleScanResult with the screen's state. */
fun ScanHandler(
    context: SessionState,
    step: InvoiceActions,
    strings: ModuleStrings,
    tab: MutableState<Any?>,
    settings: TsdSettings?,
    qtyInput: MutableState<Any?>,
    msgs: MessageSet,
    message: MutableState<Any?>,
    completion: Any?,
): suspend (ScanEvent) -> Unit = SubmitPickTask(context, step, strings, tab, settings, qtyInput, msgs, message)::run
